/*
 * Only onAnimationRepeat is overridden, so start, end and cancel leave darkBackground as it is.
 * After n repeats the flag has flipped n times, which means an odd count leaves it inverted.
 */
package au.com.welvavan.evie.Models;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Swaps ANLoadingView's background and circle colours at every repeat, so each new circle grows
 * over the colour the last one filled the view with.
 */
class LoadingAnimatorListener extends AnimatorListenerAdapter {
    final ANLoadingView loadingView;

    LoadingAnimatorListener(ANLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        loadingView.darkBackground = !loadingView.darkBackground;
    }
}
