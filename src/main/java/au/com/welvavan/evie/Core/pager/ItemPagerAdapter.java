/*
 * Sends header and list scroll callbacks from this BasePagerAdapter back to the owning
 * ParallaxPagerFragment. A header event opens an item, and a list scroll moves the parallax header
 * without animation.
 */
package au.com.welvavan.evie.Core.pager;

import android.content.Context;

import java.util.ArrayList;

import au.com.welvavan.evie.Core.BasePagerAdapter;
import au.com.welvavan.evie.Core.PageTemplate;

class ItemPagerAdapter extends BasePagerAdapter
{
	final ParallaxPagerFragment fragment;
	
	ItemPagerAdapter(ParallaxPagerFragment fragment, Context context, PageTemplate template, ArrayList items)
	{
		super(context, template, items);

		this.fragment = fragment;
	}

	@Override
	public void onHeaderScrolled(int templateId, int moduleId)
	{
		fragment.openItem(templateId, moduleId, null);		
	}

	@Override
	public void onListScrolled(int top, int tag)
	{
		// The tag holds a page index, which is compared with the pager's current item, so scrolls
		// from off-screen pages cannot move the shared header.
		if (tag == fragment.viewPager.getCurrentItem())
		fragment.applyParallax(top, false);
	}
}
