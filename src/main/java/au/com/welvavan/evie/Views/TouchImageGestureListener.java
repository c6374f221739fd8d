/*
 * Handles gestures on a TouchImageView. A double tap while the view is idle toggles between the
 * minimum and maximum scale through a ZoomAnimator. A fling cancels any running FlingAnimator and
 * starts a new one. A long press becomes a long click. A confirmed single tap becomes a click,
 * unless a doubleTapListener is set, in which case it goes to that listener. When the
 * doubleTapListener is set, it also sees double-tap events first.
 */
package au.com.welvavan.evie.Views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchImageGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final TouchImageView view;

    TouchImageGestureListener(TouchImageView view)
    {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        boolean consumed = false;

        if(view.doubleTapListener != null) {
            consumed = view.doubleTapListener.onDoubleTap(e);
        }

        // Zoom toggling only starts when no fling or zoom is running.
        if(view.state == TouchImageState.NONE) {
            // The check is exact equality, so a partly zoomed image goes back to minScale.
            float targetZoom = (view.currentZoom == view.minScale) ? view.maxScale : view.minScale;
            ZoomAnimator doubleTap = new ZoomAnimator(view, targetZoom, e.getX(), e.getY(), false);
            view.compatPostOnAnimation(doubleTap);
            // The double tap counts as consumed here even if the listener returned false.
            consumed = true;
        }

        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        if(view.doubleTapListener != null) {
            return view.doubleTapListener.onDoubleTapEvent(e);
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if(view.flingAnimator != null) {
            // cancel resets the state and stops the old scroller before the new animator replaces
            // it.
            view.flingAnimator.cancel();
        }

        view.flingAnimator = new FlingAnimator(view, (int)velocityX, (int)velocityY);
        view.compatPostOnAnimation(view.flingAnimator);

        return(super.onFling(e1, e2, velocityX, velocityY));
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        view.performLongClick();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        if(view.doubleTapListener != null) {
            return(view.doubleTapListener.onSingleTapConfirmed(e));
        }
        else {
            return(view.performClick());
        }
    }
}
