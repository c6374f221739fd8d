/*
 * Wraps either a Scroller, on API levels below 9, or an OverScroller. One of them is picked in the
 * constructor and stays fixed. Every method checks useLegacy and forwards to whichever one was
 * created, so the other field stays null. FlingAnimator drives it: fling once, then
 * computeScrollOffset followed by currentX and currentY on each frame.
 */
package au.com.welvavan.evie.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(9)

class ScrollerCompat
{
    OverScroller scroller;
    Scroller legacyScroller;
    boolean useLegacy;
    final TouchImageView view;

    public ScrollerCompat(TouchImageView iv, Context context)
    {
        view = iv;

        // The SDK check runs once, so useLegacy never changes afterwards.
        if(Build.VERSION.SDK_INT < 9) {
            useLegacy = true;
            legacyScroller = new Scroller(context);
        }
        else {
            useLegacy = false;
            scroller = new OverScroller(context);
        }
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        if(useLegacy) {
            legacyScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
        else {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }

    public void forceFinish(boolean finished) {
        if(useLegacy) {
            legacyScroller.forceFinished(finished);
        }
        else {
            scroller.forceFinished(finished);
        }
    }

    public boolean isFinished()
    {
        if(useLegacy) {
            return(legacyScroller.isFinished());
        }
        else {
            return(scroller.isFinished());
        }
    }

    /**
     * This must be called before currentX and currentY on each frame to advance the position; it
     * returns false once the scroll has finished.
     */
    public boolean computeScrollOffset()
    {
        if(useLegacy) {
            return(legacyScroller.computeScrollOffset());
        }
        else {
            return(scroller.computeScrollOffset());
        }
    }

    public int currentX()
    {
        if(useLegacy) {
            return(legacyScroller.getCurrX());
        }
        else {
            return(scroller.getCurrX());
        }
    }

    public int currentY()
    {
        if(useLegacy) {
            return(legacyScroller.getCurrY());
        }
        else {
            return(scroller.getCurrY());
        }
    }
}
