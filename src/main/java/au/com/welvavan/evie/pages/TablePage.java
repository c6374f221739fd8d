/*
 * Replaces the default list with its own ListView under the header. populate then binds a
 * TableAdapter over the screen's template and contents, sets a layout animation, and opens the
 * tapped row's item.
 */
package au.com.welvavan.evie.pages;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.TableAdapter;
import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * The module's contents as the table cells of TableAdapter; a tapped row opens its item.
 */
public class TablePage extends ScreenFragment
{
    ListView tableView;

    @Override
    public void buildContent(RelativeLayout container)
    {
        useDefaultList = false;

        tableView = new ListView(getActivity());
        addBelowHeader(container, tableView);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        tableView.setAdapter(new TableAdapter(getActivity(), template, contents));
        // The rows animate in with table_layout when the list lays them out.
        tableView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
        tableView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes contents directly, so the adapter must give one row per content
                // item, in the same order.
                ContentRequest item = contents.get(position);
                openItem(item.getTemplateId(), item.getModuleId(), null);
            }
        });
    }
}
