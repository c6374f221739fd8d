/*
 * Animates the TouchImageView's zoom from its current scale to a target over 500ms with
 * accelerate-decelerate easing, while moving the focus point toward the centre of the view. The
 * constructor sets the ANIMATE_ZOOM state and converts the touch focus to bitmap coordinates. Each
 * run eases the progress, scales the matrix toward the interpolated scale and translates so the
 * bitmap focus lands on the interpolated screen point. It then fixes the bounds, applies the
 * matrix, notifies transformListener and reposts itself until progress reaches 1, then sets NONE.
 */
package au.com.welvavan.evie.Views;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class ZoomAnimator implements Runnable {
    final TouchImageView view;
    private long startTime;
    private float targetScale;
    private float startScale;
    private float focusX;
    private float focusY;
    private PointF startFocus;
    private PointF endFocus;
    private boolean animateToBounds;
    private AccelerateDecelerateInterpolator interpolator;

    ZoomAnimator(TouchImageView iv, float newScale, float focusX, float focusY, boolean animateToBoundsFlag)
    {
        view = iv;
        interpolator = new AccelerateDecelerateInterpolator();

        iv.setState(TouchImageState.ANIMATE_ZOOM);

        // Progress comes from elapsed wall time, so the duration does not depend on the frame
        // rate.
        startTime = System.currentTimeMillis();
        startScale = iv.currentZoom;
        targetScale = newScale;
        animateToBounds = animateToBoundsFlag;

        // the focus point is kept in bitmap coordinates
        PointF bitmapPoint = iv.touchToBitmap(focusX, focusY, false);
        this.focusX = bitmapPoint.x;
        this.focusY = bitmapPoint.y;

        // startFocus is where that bitmap point sits on screen at the starting zoom.
        startFocus = iv.bitmapToTouch(this.focusX, this.focusY);
        // viewWidth is an int, so the centre is halved with integer division: 401 gives 200.
        endFocus = new PointF(iv.viewWidth / 2, iv.viewHeight / 2);
    }

    private float interpolatedProgress() {
        // 250ms gives raw progress 0.5, which the accelerate-decelerate curve maps to 0.5; past
        // 500ms progress stays at 1.
        float progress = Math.min(1.0f, (System.currentTimeMillis() - startTime) / 500f);
        return interpolator.getInterpolation(progress);
    }

    private void applyTranslation(float progress) {
        // Moving from 100 toward a centre of 200 at progress 0.25 gives 125.
        float translateX = startFocus.x + (endFocus.x - startFocus.x) * progress;
        float translateY = startFocus.y + (endFocus.y - startFocus.y) * progress;

        // transform bitmap coordinates to touch coordinates for a specific zoom level
        PointF touchPoint = view.bitmapToTouch(focusX, focusY);
        // Shifts the image by the gap between where the focus point is now and where it should be
        // at this step.
        view.matrix.postTranslate(translateX - touchPoint.x, translateY - touchPoint.y);
    }

    private double interpolatedScale(float progress) {
        double scale = startScale + ((targetScale - startScale) * progress);
        // Returns the ratio from the current zoom to this step's scale: start 1, target 3 and
        // progress 0.5 give 2, so with currentZoom at 1.5 the result is about 1.333.
        return scale / view.currentZoom;
    }

    @Override
    public void run()
    {
        float progress = interpolatedProgress();
        double deltaScale = interpolatedScale(progress);

        view.scaleImage(deltaScale, focusX, focusY, animateToBounds);
        applyTranslation(progress);

        // Bounds are fixed after both the scale and the translation, then the matrix is applied.
        view.fixScaleTrans();
        view.setImageMatrix(view.matrix);

        if(view.transformListener != null) {
            view.transformListener.onAnimationStep();
        }

        // The run is reposted until full progress; the final frame returns the view to NONE.
        if(progress < 1f) {
            view.compatPostOnAnimation(this);
        }
        else {
            view.setState(TouchImageState.NONE);
        }
    }
}
