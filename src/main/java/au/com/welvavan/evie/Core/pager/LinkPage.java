package au.com.welvavan.evie.Core.pager;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.PageLinkClickListener;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * Lists the module's contents as link rows: each item's title (attribute 1) runs its link action
 * (attribute 180, types 1-12) with its arguments (attribute 2).
 */
public class LinkPage extends BaseScreen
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
        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.begin();

        for (int i = 0; i < this.contents.size(); i++)
        {
            if (i > 0)
                builder.addSeparator();

            ContentRequest link = this.contents.get(i);
            int t = link.getTemplateId();
            int m = link.getModuleId();
            builder.addLinkRow(inflater, settings.getString(t, m, 1), link, null,
                    new PageLinkClickListener(this, settings.getInt(t, m, 180), settings.getString(t, m, 2)));
        }

        builder.finish();
    }
}
