/*
 * Runs after an AsyncLoader refresh of the stored selections and pushes the reloaded set into the
 * pager adapter and into the TableAdapter of every live page. Each list wraps its TableAdapter in
 * a HeaderViewListAdapter, so it is unwrapped first.
 */
package au.com.welvavan.evie.Core.pager;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.HashMap;

import au.com.welvavan.evie.Core.TableAdapter;
import au.com.welvavan.evie.Models.content.UserItemStore;
import au.com.welvavan.evie.Models.tasks.AsyncLoader;

class RefreshDataTask extends AsyncLoader
{
    final ParallaxPagerFragment fragment;
	
	RefreshDataTask(ParallaxPagerFragment fragment, Context context, HashMap inputObject, int id)
	{
		super(context, inputObject, id);

		this.fragment = fragment;
	}

	@Override
	public void onComplete() 
	{
		// Any failure here is swallowed and the earlier selections stay on screen, whether it is a
		// detached fragment or a child that does not fit the casts.
		try
		{
			fragment.cachedItems = UserItemStore.load(fragment.getActivity(), fragment.template.childTemplateId);
			
			fragment.pagerAdapter.setSelectedItems(fragment.cachedItems);

	            // Only live pages are updated; pages created later get the set from the pager
	            // adapter.
	            for (int i=0; i<fragment.viewPager.getChildCount(); i++)
	            ((TableAdapter)((HeaderViewListAdapter)((ListView)fragment.viewPager.getChildAt(i)).getAdapter()).getWrappedAdapter()).setSelectedItems(fragment.cachedItems);
		}
		catch (Exception e)
		{
		}
	}

}
