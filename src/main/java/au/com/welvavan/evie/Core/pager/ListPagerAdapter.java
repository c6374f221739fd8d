/*
 * Does the same as ItemPagerAdapter, but for a SectionPagerAdapter. The fragment builds it from
 * month-grouped sections, so header events open items and list scrolls drive the parallax.
 */
package au.com.welvavan.evie.Core.pager;

import android.content.Context;

import java.util.ArrayList;

import au.com.welvavan.evie.Core.PageTemplate;
import au.com.welvavan.evie.Core.SectionPagerAdapter;

class ListPagerAdapter extends SectionPagerAdapter
{
	final ParallaxPagerFragment fragment;
	
	ListPagerAdapter(ParallaxPagerFragment fragment, Context context, PageTemplate template, ArrayList items)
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
		// Only the page the pager is showing may move the header. Scrolls from pages kept alive
		// off-screen are dropped.
		if (tag == fragment.viewPager.getCurrentItem())
		fragment.applyParallax(top, false);
	}
}
