/*
 * Keeps a stack of SlideView children, one per pushed fragment, matched by index to the fragments
 * list. A slide's horizontal position is its FrameLayout leftMargin. Slides below the top rest at
 * edgeWidth. The top slide either rests at edgeWidth + overlapOffset with topOnRight true, or
 * peeks in at screenSize.x - overlapOffset with topOnRight false. Touches pass through a
 * GestureDetector whose SlideStackGestureListener drags the top slide by its margin. On up or
 * cancel, settleStack either pops the top slide, if it was dragged past revealThreshold, or snaps
 * the top two slides back into place. When the last slide is popped, the OnStackEmptyListener is
 * notified.
 */
package au.com.welvavan.evie.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.slides.widget.SlideView;

import java.util.ArrayList;

@TargetApi(13)

public class SlideStackLayout extends FrameLayout {

    private GestureDetector gestureDetector;
    /**
     * Index n here always pairs with child n, so every removal updates both lists.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    Point screenSize;
    int edgeWidth;
    boolean scrollPending = false;
    boolean swipeAllowed = false;
    int revealThreshold;
    float revealRange;
    int overlapOffset;
    boolean topOnRight = false;
    OnStackEmptyListener emptyListener;
    FragmentManager fragmentManager;

    public SlideStackLayout(Context context, FragmentManager fragmentManager, int edgeWidth) {
        super(context);

        // The stored edge width is 5px narrower than the one passed in. initDisplay runs after
        // this, so overlapOffset uses the reduced value.
        this.edgeWidth = edgeWidth - 5;

        this.fragmentManager = fragmentManager;

        initDisplay(context);
    }

    private void clearStack()
    {
        fragments.clear();
        removeAllViews();
    }

    private void removeSlide(int id)
    {
        int n;
        int childCount = getChildCount();

        if(childCount > 0) {
            // Given 5 slides with the id at index 1, index 1 is removed first, then ct=3 slides
            // are removed from the top down (3, 2, 1), leaving only the bottom slide.
            for(n = 0;n < getChildCount();n++) {
                SlideView child = (SlideView)getChildAt(n);

                if(child.getSlideViewId() == id) {
                    removeViewAt(n);
                    // remove(int) removes by index, keeping the list aligned with the children.
                    fragments.remove(n);

                    // drop every slide stacked above the removed one
                    if(childCount > n) {
                        int ct = (childCount - n) - 1;
                        int idx = getChildCount() - 1;

                        for(int i = 0;i < ct;i++) {
                            removeViewAt(idx);
                            fragments.remove(idx);
                            idx--;
                        }
                    }
                    break;
                }
            }
        }
    }

    private void initDisplay(Context context)
    {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        screenSize = new Point();
        display.getSize(screenSize);

        // On a 1080px screen, revealThreshold is 918 and revealRange is 162. With a stored edge
        // width of 95, overlapOffset is (1080-95)/1.75, which is 562.
        revealThreshold = (int)(screenSize.x * 0.85f);
        revealRange = (float)(screenSize.x - revealThreshold);
        overlapOffset = (int)((screenSize.x - edgeWidth) / 1.75f);

        // The listener reads and writes this layout's package-private fields directly.
        gestureDetector = new GestureDetector(context, new SlideStackGestureListener(this));
    }

    void setLeftMargin(View v, int left)
    {
        LayoutParams lp = (LayoutParams)v.getLayoutParams();
        lp.leftMargin = left;
        v.setLayoutParams(lp);
    }

    /**
     * The margin jumps to the new value at once, and a TranslateAnimation from the old offset back
     * to 0 makes the slide appear to glide. For example, 518 to 95 animates from +423 to 0.
     */
    private void slideTo(View v, int newLeft, int duration)
    {
        LayoutParams lp = (LayoutParams)v.getLayoutParams();
        int oldLeft = lp.leftMargin;

        if(oldLeft != newLeft) {
            setLeftMargin(v, newLeft);
            animateSlide(v, oldLeft - newLeft, 0, duration);
        }
    }

    private void animateSlide(View v, int fromX, int toX, int duration)
    {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(duration);
        v.startAnimation(anim);
    }

    /**
     * The gesture listener uses this to drag a slide by the scroll distance; it returns the
     * resulting margin.
     */
    final int offsetLeftMargin(View v, int diff) {
        LayoutParams params = (LayoutParams)v.getLayoutParams();
        params.leftMargin += diff;
        v.setLayoutParams(params);
        return params.leftMargin;
    }

    private void settleTop() {
        settleStack();
    }

    private void settleStack() {
        int childCount = getChildCount();

        if(childCount != 0) {
            View top = getChildAt(childCount - 1);
            LayoutParams topLp = (LayoutParams)top.getLayoutParams();

            // A top slide dragged past 85% of the screen width is popped, with its fragment
            // removed at the same index.
            if(topLp.leftMargin > revealThreshold) {
                fragments.remove(fragments.size() - 1);
                removeViewAt(childCount - 1);
                int remainingCt = childCount - 1;

                if(remainingCt == 0) {
                    if(emptyListener != null) {
                        emptyListener.onStackEmpty();
                    }
                }
                else if(remainingCt == 1) {
                    // A lone remaining slide goes back to the edge with topOnRight true, the same
                    // as after a first push.
                    View remaining = getChildAt(0);
                    slideTo(remaining, edgeWidth, 150);
                    topOnRight = true;
                }
                else if(remainingCt > 1) {
                    // With several slides left, the new top peeks in from the right; the slides
                    // below it are already at the edge.
                    View newTop = getChildAt(remainingCt - 1);
                    slideTo(newTop, screenSize.x - overlapOffset, 150);
                    topOnRight = false;
                }
            }
            else {
                if(childCount == 1) {
                    slideTo(top, edgeWidth, 150);
                }
                else {
                    // slide top or second top
                    if(topLp.leftMargin > edgeWidth + overlapOffset) {
                        slideTo(top, edgeWidth + overlapOffset, 150);
                        topOnRight = true;
                    }
                    else {
                        slideTo(top, screenSize.x - overlapOffset, 150);
                        topOnRight = false;
                    }

                    // slide second top back to the edge
                    View secondTop = getChildAt(childCount - 2);
                    // The second slide may have been dragged along with the top one, so it is
                    // always returned to the edge.
                    slideTo(secondTop, edgeWidth, 150);
                }
            }
        }
    }

    /**
     * With clearAll the stack is emptied first. Otherwise any slide with the fragment's id,
     * plus everything above it, is removed, so each id appears once.
     */
    public synchronized void pushFragment(Fragment fragment, boolean clearAll)
    {
        if(clearAll) {
            clearStack();
        }
        else {
            removeSlide(fragment.getId());
        }

        fragments.add(fragment);

        // The count is read before the new view is added, so it counts only the earlier slides.
        int childCount = getChildCount();

        SlideView newView = new SlideView(getContext(), fragment.getId(), overlapOffset);
        addView(newView);

        if(childCount == 0) {
            // first stack item
            setLeftMargin(newView, edgeWidth);
            // The first slide starts offset by screenSize.x - edgeWidth, which puts it at the
            // right screen edge, and slides in to rest at edgeWidth.
            animateSlide(newView, screenSize.x - edgeWidth, 0, 300);
            topOnRight = true;
        }
        else if(childCount == 1) {
            // second stack item
            setLeftMargin(newView, screenSize.x - overlapOffset);
            // Starting offset by overlapOffset puts the new slide's left edge at screenSize.x,
            // just off screen.
            animateSlide(newView, overlapOffset, 0, 300);
            topOnRight = false;
        }
        else {
            // subsequent stack items
            View previousTop = getChildAt(childCount - 1);
            // The previous top is pushed back to the edge to make room for the newcomer.
            slideTo(previousTop, edgeWidth, 300);
            setLeftMargin(newView, screenSize.x - overlapOffset);
            animateSlide(newView, overlapOffset, 0, 300);
            topOnRight = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
	{
	    // Children keep the gesture until the detector reports a handled scroll; after that, this
	    // layout takes the touch stream from them.
	    return(gestureDetector.onTouchEvent(ev));
	}

    @Override
	public boolean onTouchEvent(MotionEvent ev)
	{
        boolean handled = false;

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down right of the edge strip is claimed so that later MOVE events reach here;
                // a down inside the strip settles the stack at once.
                if(ev.getX() > edgeWidth) {
                    handled = true;
                }
                else {
                    settleTop();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves go to the detector, which drags the slides through onScroll.
                handled = gestureDetector.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Lifting the finger, or losing the gesture to a parent, always settles the stack.
                settleTop();
                break;
            }
            default: {
                break;
            }
        }

        return handled;
    }

    public void setOnStackEmptyListener(OnStackEmptyListener listener)
    {
        emptyListener = listener;
    }
}
