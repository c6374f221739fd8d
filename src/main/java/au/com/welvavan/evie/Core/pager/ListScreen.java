/*
 * Overview: populate runs initLayout, clearList and then addItem for each content item in order,
 * with a separator between rows. Subclasses change the row by overriding addItem and keep this
 * sequence. initLayout runs the base setup and takes contentType from the template.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * Lists the module's contents as rows, separated by lines; a row opens its item.
 */
public class ListScreen extends BaseScreen
{
    /**
     * The template the rows are read and opened with: the layout's child template, or 0 for each
     * item's own template.
     */
    protected int contentType = 0;

    protected void initLayout(RelativeLayout layout)
    {
        // Calls BaseScreen's populate, not this class's override, so populate is not re-entered.
        super.populate(layout);

        // Without a template, contentType keeps its current value, which starts at 0.
        if (this.template != null)
            this.contentType = this.template.childTemplateId;
    }

    protected void clearList()
    {
        this.listView.removeAllViews();
    }

    /**
     * Adds the row of one item: its title and subtitle (attributes 1 and 2).
     */
    protected void addItem(LayoutInflater inflater, ContentBuilder builder, int type, ContentRequest content)
    {
        // A type of 0 falls back per item: with no child template, an item of template 7 is read
        // and opened as template 7.
        if (type == 0)
            type = content.getTemplateId();

        AppSettings settings = AppSettings.getInstance(getActivity());
        builder.addItemRow(this, type, content.getModuleId(), settings.getString(type, content.getModuleId(), 1), settings.getString(type, content.getModuleId(), 2));
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        initLayout(layout);
        clearList();

        // With null contents the list stays cleared and empty.
        if (this.contents == null)
            return;

        ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.begin();

        for (int i = 0; i < this.contents.size(); i++)
        {
            if (i > 0)
                builder.addSeparator();

            // Every row gets the same contentType; addItem resolves 0 separately for each item.
            addItem(inflater, builder, this.contentType, this.contents.get(i));
        }

        builder.finish();
    }
}
