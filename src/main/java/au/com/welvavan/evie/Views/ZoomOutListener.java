package au.com.welvavan.evie.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Turns touch back on once the animation to the fitted scale has ended.
 */
class ZoomOutListener extends AnimatorListenerAdapter {
    final FancyImageView view;

    ZoomOutListener(FancyImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.touchEnabled = true;
    }
}
