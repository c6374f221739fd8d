/*
 * Copies each value from the loading view's ValueAnimator into the view's fraction field and asks
 * for a redraw. This is what scales ANLoadingView's circle on every frame.
 */
package au.com.welvavan.evie.Models;

import android.animation.ValueAnimator;

class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ANLoadingView loadingView;

    LoadingUpdateListener(ANLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        loadingView.fraction = (Float)animation.getAnimatedValue();
        loadingView.invalidate();
    }
}
