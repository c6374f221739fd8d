/*
 * Overview: Only the row builder of ListScreen is replaced, so clearing, ordering and separators
 * still come from ListScreen.populate.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.LayoutInflater;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * Lists the module's contents as a checklist: each row's toggle shows and flips the item's stored
 * selected flag.
 */
public class ChecklistPage extends ListScreen
{
    @Override
    protected void addItem(LayoutInflater inflater, ContentBuilder builder, int type, ContentRequest item)
    {
        AppSettings settings = AppSettings.getInstance(getActivity());
        // The toggle gets the string stored under attribute 1 of the item's own template and
        // module; the type argument is ignored.
        builder.addToggleRow(item, settings.getString(item.getTemplateId(), item.getModuleId(), 1), false, true);
    }
}
