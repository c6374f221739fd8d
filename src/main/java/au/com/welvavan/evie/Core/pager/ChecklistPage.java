package au.com.welvavan.evie.Core.pager;

import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * Lists the module's contents as a checklist: each row's toggle shows and flips the item's stored
 * selected flag.
 */
public class ChecklistPage extends BaseScreen
{
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        this.listView.removeAllViews();

        if (this.contents == null)
            return;

        AppSettings settings = AppSettings.getInstance(getActivity());
        ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
        builder.begin();

        for (int i = 0; i < this.contents.size(); i++)
        {
            if (i > 0)
                builder.addSeparator();

            ContentRequest item = this.contents.get(i);
            builder.addToggleRow(item, settings.getString(item.getTemplateId(), item.getModuleId(), 1), false, true);
        }

        builder.finish();
    }
}
