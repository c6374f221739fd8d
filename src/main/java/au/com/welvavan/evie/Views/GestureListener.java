/*
 * Forwards double taps to FancyImageView.toggleZoom, with the tap's coordinates in view space.
 */
package au.com.welvavan.evie.Views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap toggles FancyImageView between the fitted scale and a 2x zoom on the tapped point.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final FancyImageView view;

    GestureListener(FancyImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.toggleZoom(e.getX(), e.getY());
        // Returning true consumes the double tap.
        return true;
    }
}
