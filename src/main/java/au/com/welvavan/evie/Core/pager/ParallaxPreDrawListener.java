/*
 * Runs once, just before the pager's first draw, and records the header height in parallaxHeight
 * for applyParallax. The adapter must implement HeaderHeightListener for the cast to succeed.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.ViewTreeObserver;

import au.com.welvavan.evie.Core.HeaderHeightListener;
import au.com.welvavan.evie.Models.AppStorage;

// Measures the header once laid out and passes the height the lists must leave free to the adapter
class ParallaxPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final ParallaxPagerFragment fragment;
	
	ParallaxPreDrawListener(ParallaxPagerFragment fragment)
	{
		super();
		
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw()
	{
        int expectedHeight = 0;
        if (fragment.parallaxHeader != null)
        {
        	expectedHeight += fragment.parallaxHeader.getView().getHeight();
        	fragment.parallaxHeight = fragment.parallaxHeader.getView().getHeight();
        }
        
        if (fragment.headerBar != null)
        expectedHeight += fragment.headerBar.getHeight();

        // Subtracts 1 dp from the combined header and title bar height before passing it on.
        expectedHeight -= AppStorage.dpToPx(1, fragment.getActivity());

        ((HeaderHeightListener)fragment.viewPager.getAdapter()).setHeaderHeight(expectedHeight);

        // Removing itself makes the measurement happen once; returning false cancels this draw so
        // the next frame uses the new height.
        fragment.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
	}
}
