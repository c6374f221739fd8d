/*
 * Copies each frame of an integer ValueAnimator into the fragment's parallax header offset;
 * applyParallax creates one per animated move.
 */
package au.com.welvavan.evie.Core.pager;

import android.animation.ValueAnimator;

class ParallaxAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	final ParallaxPagerFragment fragment;

	ParallaxAnimatorListener(ParallaxPagerFragment fragment)
	{
	    super();
		
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
        // The cast holds because applyParallax builds the animator with ofInt.
        fragment.parallaxHeader.setParallaxOffset((Integer)animation.getAnimatedValue());
	}
}
