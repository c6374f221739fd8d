package au.com.welvavan.evie.Core.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * A screen whose items are shown in a scrolling grid list under the title bar. The list carries one
 * spacer header row, so item positions start at 1.
 */
public abstract class BaseGridScreen extends BaseScreen
{
    public ListView gridView;
    boolean populated = false;

    /**
     * Reloads the items, handing them to showItems; runs when the screen comes back into view.
     */
    protected abstract void loadData();

    @Override
    public void buildContent(RelativeLayout container)
    {
        useDefaultList = false;

        gridView = new ListView(getActivity());
        View spacer = new View(getActivity());
        spacer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, AppStorage.dpToPx(8, getActivity())));
        gridView.addHeaderView(spacer, null, false);

        addBelowHeader(container, gridView);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        gridView.setVisibility(View.VISIBLE);
        populated = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A screen shown again without being rebuilt reloads its items.
        if (!populated && gridView != null)
            loadData();
        populated = false;
    }

    /**
     * Hides the grid and shows the screen's empty content.
     */
    public void showEmpty(ViewGroup container)
    {
        gridView.setVisibility(View.GONE);
        showContent(null);
    }

    /**
     * No items show the empty content; otherwise the grid is filled again.
     */
    protected void showItems(ArrayList<ContentRequest> items)
    {
        if (items == null || items.size() == 0)
            showEmpty(rootLayout);
        else
            populate(rootLayout);
    }
}
