/*
 * Overview: Only ListScreen's row builder is replaced: ListScreen still clears, orders and
 * separates the rows, and the type argument is ignored in favour of each link's own template.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.LayoutInflater;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.PageLinkClickListener;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * Lists the module's contents as link rows: each item's title (attribute 1) runs its link action
 * (attribute 180, types 1-12) with its arguments (attribute 2).
 */
public class LinkPage extends ListScreen
{
    @Override
    protected void addItem(LayoutInflater inflater, ContentBuilder builder, int type, ContentRequest link)
    {
        AppSettings settings = AppSettings.getInstance(getActivity());
        int linkTemplateId = link.getTemplateId();
        int linkModuleId = link.getModuleId();
        // The action number and argument string are read once, when the row is built, so a later
        // settings change shows only after the next populate.
        builder.addLinkRow(inflater, settings.getString(linkTemplateId, linkModuleId, 1), link, null,
                new PageLinkClickListener(this, settings.getInt(linkTemplateId, linkModuleId, 180), settings.getString(linkTemplateId, linkModuleId, 2)));
    }
}
