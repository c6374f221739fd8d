/*
 * Replaces the default list with a ViewPager under the header and, after the base populate, hands
 * it a ContentPagerAdapter that reads this screen's contents.
 */
package au.com.welvavan.evie.pages;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.base.ScreenFragment;

/**
 * The module's contents one page each, swiped sideways; a page shows its item's title and opens
 * the item when tapped.
 */
public class PagerPage extends ScreenFragment
{
    ViewPager pager;

    @Override
    public void buildContent(RelativeLayout container)
    {
        useDefaultList = false;

        pager = new ViewPager(getActivity());
        addBelowHeader(container, pager);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        // Each populate sets a new adapter, so the pages are rebuilt from the current contents.
        pager.setAdapter(new ContentPagerAdapter(this));
    }
}
