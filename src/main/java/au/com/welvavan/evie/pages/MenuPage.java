/*
 * loadItems turns each menu item into a ListEntry pairing it with a target request. buildContent
 * stacks the background and a ViewPager under the header. populate hands the pager a
 * MenuPagerAdapter with this page as the listener, so populate relies on entries already having
 * been filled by loadItems.
 */
package au.com.welvavan.evie.pages;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.LibraryRegistry;
import au.com.welvavan.evie.Models.lists.ListEntry;
import au.com.welvavan.evie.PhoneUI.ItemActionListener;
import au.com.welvavan.evie.Views.PhoneBackgroundView;

import java.util.ArrayList;

/**
 * The menu: the template 9 entries of the menu module (template 3, module 1) as pages of
 * ItemGridLayout cells over the PhoneBackgroundView; a tapped entry opens the page its attributes
 * 131 (template) and 132 (module) name.
 */
public class MenuPage extends ScreenFragment implements ItemActionListener
{
    ArrayList<ListEntry> entries;
    ViewPager pager;

    @Override
    protected void loadItems()
    {
        AppSettings settings = AppSettings.getInstance(getActivity());
        entries = new ArrayList<>();
        for (ContentRequest item : LibraryRegistry.getItems(getActivity(), 3, 1, 9))
        {
            // Both target attributes are read under the menu item's own template and module, not
            // the menu module's.
            ContentRequest target = new ContentRequest(settings.getInt(item.getTemplateId(), item.getModuleId(), 132), settings.getInt(item.getTemplateId(), item.getModuleId(), 131));
            entries.add(new ListEntry(item, target));
        }
    }

    @Override
    public void buildContent(RelativeLayout container)
    {
        useDefaultList = false;

        // Added before the pager, so the pager draws on top of it.
        addBelowHeader(container, new PhoneBackgroundView(getActivity()));

        pager = new ViewPager(getActivity());
        addBelowHeader(container, pager);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        pager.setAdapter(new MenuPagerAdapter(getActivity(), entries, this));
    }

    @Override
    protected void updateTitle()
    {
        setScreenTitle(getTitle());
    }

    @Override
    public String getTitle()
    {
        // The title is attribute 1 of the same menu module that loadItems reads.
        return AppSettings.getInstance(getActivity()).getString(3, 1, 1);
    }

    @Override
    public void onItemSelected(int itemIndex)
    {
        // itemIndex is used as an index into the full entries list, not into one page.
        ContentRequest target = entries.get(itemIndex).target;
        openItem(target.getTemplateId(), target.getModuleId(), null);
    }
}
