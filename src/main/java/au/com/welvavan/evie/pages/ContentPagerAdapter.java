/*
 * Reads the PagerPage's contents list on every call, so the page count is the list's size at that
 * moment. Each page is a vertical LinearLayout filled through a ContentBuilder begin, addItemRow,
 * finish sequence, with the screen as the row's owner.
 */
package au.com.welvavan.evie.pages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * One page per content item of the PagerPage: the item's title as a row that opens it.
 */
class ContentPagerAdapter extends ViewPagerAdapter
{
    final PagerPage screen;

    ContentPagerAdapter(PagerPage screen)
    {
        this.screen = screen;
    }

    @Override
    public int getCount()
    {
        return screen.contents.size();
    }

    @Override
    View createPage(ViewGroup container, int position)
    {
        ContentRequest item = screen.contents.get(position);
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);

        ContentBuilder builder = new ContentBuilder(container.getContext(), page);
        builder.begin();
        // The row text is attribute 1 of the item, and the last argument is passed as null.
        builder.addItemRow(screen, item.getTemplateId(), item.getModuleId(), AppSettings.getInstance(container.getContext()).getString(item, 1), null);
        builder.finish();
        return page;
    }
}
