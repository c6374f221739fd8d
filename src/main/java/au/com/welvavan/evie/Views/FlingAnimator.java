/*
 * Animates a fling on a TouchImageView one frame at a time. The constructor sets the FLING state,
 * reads the current translation from the view's matrix and starts a ScrollerCompat fling. The
 * fling is clamped so the image can only travel across its overflow. Each run applies the change
 * in scroller position to the matrix and reposts itself until the scroller finishes. cancel sets
 * the state to NONE and stops the scroller.
 */
package au.com.welvavan.evie.Views;

import android.graphics.Matrix;

class FlingAnimator implements Runnable
{
    ScrollerCompat scroller;
    int lastX;
    int lastY;
    final TouchImageView view;

    FlingAnimator(TouchImageView iv, int velocityX, int velocityY)
    {
        view = iv;

        iv.setState(TouchImageState.FLING);

        scroller = new ScrollerCompat(iv, iv.context);
        // Refreshes matrixValues so the translation entries read next are current.
        iv.matrix.getValues(iv.matrixValues);

        int startX = (int)iv.matrixValues[Matrix.MTRANS_X];
        int startY = (int)iv.matrixValues[Matrix.MTRANS_Y];
        int minX;
        int maxX;
        int minY;
        int maxY;

        // An image 1000px wide in a 400px view may move from -600 to 0. When the image is not
        // wider than the view, min and max both equal the start, so there is no horizontal travel.
        if(iv.getImageWidth() > iv.viewWidth) {
            minX = iv.viewWidth - (int)iv.getImageWidth();
            maxX = 0;
        }
        else {
            minX = maxX = startX;
        }

        if(iv.getImageHeight() > iv.viewHeight) {
            minY = iv.viewHeight - (int)iv.getImageHeight();
            maxY = 0;
        }
        else {
            minY = maxY = startY;
        }

        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

        // The last position is tracked so that each run applies only the increment since the
        // previous frame.
        lastX = startX;
        lastY = startY;
    }

    public void cancel()
    {
        if(scroller != null) {
            view.setState(TouchImageState.NONE);
            scroller.forceFinish(true);
        }
    }

    @Override
    public void run()
    {
        if(view.transformListener != null) {
            view.transformListener.onAnimationStep();
        }

        // Once the scroller is finished it is dropped and the run is not reposted, which ends the
        // loop; a later cancel then does nothing.
        if(scroller.isFinished()) {
            scroller = null;
        }
        else if(scroller.computeScrollOffset()) {
            int newX = scroller.currentX();
            int newY = scroller.currentY();
            int transX = newX - lastX;
            int transY = newY - lastY;

            lastX = newX;
            lastY = newY;
            view.matrix.postTranslate(transX, transY);
            // The increment goes through postTranslate, and then fixTrans runs before the matrix
            // is applied.
            view.fixTrans();
            view.setImageMatrix(view.matrix);

            view.compatPostOnAnimation(this);
        }
    }
}
