/*
 * Sets the FancyImageView's touchEnabled flag when the animation ends; an Animator that is
 * cancelled also reports its end, so touch comes back either way.
 */
package au.com.welvavan.evie.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Turns touch back on once the animation to the 2x zoom has ended.
 */
class ZoomInListener extends AnimatorListenerAdapter {
    final FancyImageView view;

    ZoomInListener(FancyImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.touchEnabled = true;
    }
}
