package au.com.welvavan.evie.Views;

import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import au.com.welvavan.evie.Core.base.ScreenFragment;

import com.slides.widget.SlideView;

/**
 * Turns horizontal drags into slide movement in a SlideStackLayout.
 */
class SlideStackGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final SlideStackLayout stack;

    SlideStackGestureListener(SlideStackLayout stack) {
        this.stack = stack;
    }

    @Override
	public boolean onDown(MotionEvent e)
	{
		// Arms the per-gesture decision taken on the first scroll. Returning false leaves the down
		// to the children.
		stack.scrollPending = true;
		return false;
	}

    @Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
        // note that onScroll will keep being called while the finger stays down, onFling is only called when the finger lifts

        int childCount = stack.getChildCount();

        if(childCount != 0) {
            // Offsets are measured from the down point, not the previous move.
            int hScroll = (int)(e2.getX() - e1.getX());
            int vScroll = (int)(e2.getY() - e1.getY());

            if(stack.scrollPending) {
                // on the first scroll, we decide which slide gets the swipe, or whether scrolling should be ignored
                stack.scrollPending = false;

                // A mostly vertical first scroll disables swiping for the rest of the gesture.
                if(Math.abs(hScroll) > Math.abs(vScroll)) {
                    // the swipe goes to the top slide, or to the one behind it when the top slide sits on the right
                    boolean activateTopSlide = ((childCount == 1) || (!stack.topOnRight));

                    SlideView targetSlideView;

                    if(activateTopSlide) {
                        targetSlideView = (SlideView)stack.getChildAt(childCount - 1);
                    }
                    else {
                        if(stack.topOnRight) {
                            targetSlideView = (SlideView)stack.getChildAt(childCount - 2);
                        }
                        else {
                            targetSlideView = (SlideView)stack.getChildAt(childCount - 1);
                        }
                    }

                    Fragment fragment = stack.fragmentManager.findFragmentById(targetSlideView.getSlideViewId());

                    if(fragment instanceof ScreenFragment) {
                        // if the fragment consumes the touch, fragment should handle the drag
                        ScreenFragment screen = (ScreenFragment)fragment;
                        // A ScreenFragment that consumes the touch keeps the gesture, and the stack
                        // stays still.
                        stack.swipeAllowed = !screen.interceptsTouch(e2);
                    }
                    else {
                        stack.swipeAllowed = true;
                    }
                }
                else {
                    stack.swipeAllowed = false;
                }
            }

            if(stack.swipeAllowed) {
                if(e2.getAction() == MotionEvent.ACTION_MOVE) {
                    View topChild = stack.getChildAt(childCount - 1);
                    // distanceX is the previous x minus the current x, so it is negated to move
                    // the margin with the finger.
                    int topLeftMargin = stack.offsetLeftMargin(topChild, (int)distanceX * -1);

                    if((childCount > 1) && (topLeftMargin > stack.edgeWidth + stack.overlapOffset)) {
                        // slide second top item
                        View prevChild = stack.getChildAt(childCount - 2);
                        // The slide beneath follows, staying overlapOffset to the left of the top.
                        stack.setLeftMargin(prevChild, topLeftMargin - stack.overlapOffset);
                    }

                    if(topLeftMargin > stack.revealThreshold) {
                        // fade and shrink the slide as it moves off
                        float p = (float)(topLeftMargin - stack.revealThreshold) / stack.revealRange;
                        if(p > 1.0f) {
                            p = 1.0f;
                        }
                        float inv = 1.0f - p;
                        if(inv < 0.2f) {
                            inv = 0.2f;
                        }
                        topChild.setAlpha(inv);
                        topChild.setScaleX(inv);
                        topChild.setScaleY(inv);
                        topChild.setRotationY(-90.0f * p);
                    }
                    else {
                        topChild.setAlpha(1.0f);
                        topChild.setScaleX(1.0f);
                        topChild.setScaleY(1.0f);
                        topChild.setRotationY(0.0f);
                    }
                }

                // Returning true claims the gesture, so onInterceptTouchEvent takes it from the
                // slides.
                return true;
            }
        }

        return false;
    }
}
