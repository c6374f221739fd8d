/*
 * Row click handler for one section's list in SectionPagerAdapter. It looks up the clicked item in
 * that section and reports the item's template and module ids through the adapter's
 * onHeaderScrolled.
 */
package au.com.welvavan.evie.Core;

import android.view.View;
import android.widget.AdapterView;

import au.com.welvavan.evie.Models.content.ContentRequest;

public class SectionItemClickListener implements AdapterView.OnItemClickListener
{
    final SectionPagerAdapter adapter;
    int section;

    public SectionItemClickListener(SectionPagerAdapter adapter, int section)
    {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // the first row is the spacer header
        position = position - 1;

        // A click on the spacer becomes -1 and is ignored; list position 2 maps to item index 1.
        if (position >= 0)
        {
            final ContentRequest content = adapter.sections.get(section).items.get(position);
            adapter.onHeaderScrolled(content.getTemplateId(), content.getModuleId());
        }
    }
}
