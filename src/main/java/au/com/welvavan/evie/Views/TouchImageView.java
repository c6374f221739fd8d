/*
 * Keeps one Matrix as the drawable's whole transform. fitImageToView resets it to a centred fit
 * whenever the drawable or the view size changes. The scale detector's callbacks multiply it about
 * a focus point through scaleImage, and onTouchEvent translates it while dragging. After each
 * change, fixTrans or fixScaleTrans pulls the translation back into range. currentZoom must stay
 * in step with the matrix scale, because all on-screen size sums use fitWidth or fitHeight ×
 * currentZoom rather than the matrix. Double taps go to TouchImageGestureListener, and zoom
 * animations are posted as ZoomAnimator runnables.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that drags, pinch-zooms, double-tap-zooms and flings its drawable through the image
 * matrix. Zoom 1 fits the whole drawable in the view; zoom stays within minScale and maxScale, and
 * a pinch may overshoot to 0.75 × minScale and 1.25 × maxScale before it animates back.
 */
public class TouchImageView extends ImageView {

    final Context context;
    /**
     * Edited in place by every gesture. The view only shows a change once setImageMatrix is called
     * with it.
     */
    Matrix matrix = new Matrix();
    /**
     * Scratch array that every getValues call overwrites, so values read from it hold only until
     * the next read of the matrix.
     */
    float[] matrixValues = new float[9];
    TouchImageState state = TouchImageState.NONE;
    /**
     * Zoom relative to the fitted size, where 1 means the whole drawable fits the view.
     */
    float currentZoom = 1;
    float minScale = 1;
    float maxScale = 3;
    /**
     * Zero until onSizeChanged runs, and fitImageToView does nothing while either size is zero.
     */
    int viewWidth;
    int viewHeight;
    /**
     * Size of the drawable when fitted to the view at zoom 1.
     */
    private float fitWidth;
    private float fitHeight;
    /**
     * Pointer position at the previous event of a drag; each move translates by the difference
     * from it.
     */
    private PointF lastTouch = new PointF();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Cancelled on every ACTION_DOWN when set, so a new touch stops a running fling.
     */
    FlingAnimator flingAnimator;
    GestureDetector.OnDoubleTapListener doubleTapListener;
    OnTransformListener transformListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // MATRIX scale type is what makes the view draw through setImageMatrix rather than its own
        // scaling.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new TouchImageGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                setState(TouchImageState.ZOOM);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Passing true lets a pinch go past minScale and maxScale into the overshoot
                // bounds; onScaleEnd later pulls it back.
                scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                setState(TouchImageState.NONE);
                // an overshooting pinch animates back to the nearest bound
                float target = Math.max(minScale, Math.min(maxScale, currentZoom));
                if (target != currentZoom) {
                    // The view centre is the focus. For example, a pinch released at zoom 3.4 with
                    // maxScale 3 gives a target of 3.
                    compatPostOnAnimation(new ZoomAnimator(TouchImageView.this, target, viewWidth / 2, viewHeight / 2, true));
                }
            }
        });
    }

    final void setState(TouchImageState state) {
        this.state = state;
    }

    /**
     * On-screen width of the image. For example, a fitWidth of 400 at zoom 2.5 gives 1000.
     */
    final float getImageWidth() {
        return fitWidth * currentZoom;
    }

    final float getImageHeight() {
        return fitHeight * currentZoom;
    }

    final void compatPostOnAnimation(Runnable runnable) {
        // Runs the runnable on the next animation frame.
        postOnAnimation(runnable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable resets the zoom to 1 and recentres the image.
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // A size change refits the image, so any zoom is lost.
        fitImageToView();
    }

    /**
     * Scales the drawable to fit the view, centred, and resets the zoom to 1.
     */
    private void fitImageToView() {
        Drawable d = getDrawable();
        // matrix is still null while the super constructor sets a drawable from XML
        if (matrix == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Takes the smaller of the two ratios so both axes fit. For example, a 1080×1920 view and
        // a 2000×1000 drawable give min(0.54, 1.92) = 0.54, a 1080×540 fit, and a y offset of 690.
        float scale = Math.min((float)viewWidth / d.getIntrinsicWidth(), (float)viewHeight / d.getIntrinsicHeight());
        fitWidth = d.getIntrinsicWidth() * scale;
        fitHeight = d.getIntrinsicHeight() * scale;
        currentZoom = 1;

        // setScale replaces the whole matrix, clearing any earlier translation before the centring
        // translate.
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Multiplies the zoom by deltaScale about the focus point, clamped to the zoom bounds (the wider
     * overshoot bounds when stretchToBounds is set).
     */
    final void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchToBounds) {
        // With minScale 1 and maxScale 3, a pinch ranges from 0.75 to 3.75.
        float lower = stretchToBounds ? minScale * 0.75f : minScale;
        float upper = stretchToBounds ? maxScale * 1.25f : maxScale;
        float startZoom = currentZoom;

        currentZoom *= deltaScale;
        if (currentZoom > upper) {
            currentZoom = upper;
            // The delta is recomputed so the matrix scale and currentZoom stay equal. For example,
            // zoom 3 × 1.5 = 4.5 with an upper bound of 3.75 becomes zoom 3.75 and delta 1.25.
            deltaScale = upper / startZoom;
        }
        else if (currentZoom < lower) {
            currentZoom = lower;
            deltaScale = lower / startZoom;
        }

        // postScale about the focus keeps the point under the fingers fixed on screen.
        matrix.postScale((float)deltaScale, (float)deltaScale, focusX, focusY);
        fixScaleTrans();
    }

    /**
     * Keeps the image edges from moving inside the view on an axis where the image is larger than
     * the view, and the image inside the view where it is smaller.
     */
    final void fixTrans() {
        matrix.getValues(matrixValues);
        // The sizes come from currentZoom rather than the matrix's own scale entries.
        float fixX = fixOffset(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = fixOffset(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());

        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * Returns the shift that brings trans into the range [min(0, view−content), max(0,
     * view−content)]. For example, a 1620-wide image in a 1080 view allows −540 to 0, so trans 30
     * returns −30. A 540-wide image allows 0 to 540, so trans −10 returns 10.
     */
    private static float fixOffset(float trans, float viewSize, float contentSize) {
        float minTrans = Math.min(0, viewSize - contentSize);
        float maxTrans = Math.max(0, viewSize - contentSize);

        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    /**
     * fixTrans, then centres the image on an axis where it is smaller than the view.
     */
    final void fixScaleTrans() {
        fixTrans();
        // Read again because fixTrans may just have moved the matrix.
        matrix.getValues(matrixValues);

        if (getImageWidth() < viewWidth) {
            // For example, a 540-wide image in a 1080 view is placed at x 270.
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        // Writes the centred translation back; the scale entries are unchanged.
        matrix.setValues(matrixValues);
    }

    /**
     * View point to drawable point; clipToBitmap keeps the result inside the drawable.
     */
    final PointF touchToBitmap(float x, float y, boolean clipToBitmap) {
        // Inverse of bitmapToTouch: subtract the translation, then scale from on-screen size to
        // intrinsic size. For example, with a translation of 100, 1000 px on screen and 2000
        // intrinsic, x 600 maps to 500 × 2 = 1000. A drawable must be set.
        matrix.getValues(matrixValues);
        float width = getDrawable().getIntrinsicWidth();
        float height = getDrawable().getIntrinsicHeight();
        float bitmapX = (x - matrixValues[Matrix.MTRANS_X]) * width / getImageWidth();
        float bitmapY = (y - matrixValues[Matrix.MTRANS_Y]) * height / getImageHeight();

        if (clipToBitmap) {
            bitmapX = Math.min(Math.max(bitmapX, 0), width);
            bitmapY = Math.min(Math.max(bitmapY, 0), height);
        }
        return new PointF(bitmapX, bitmapY);
    }

    /**
     * Drawable point to view point at the current matrix.
     */
    final PointF bitmapToTouch(float bitmapX, float bitmapY) {
        matrix.getValues(matrixValues);
        // Inverse of touchToBitmap at the current matrix; a drawable must be set.
        float x = matrixValues[Matrix.MTRANS_X] + getImageWidth() * bitmapX / getDrawable().getIntrinsicWidth();
        float y = matrixValues[Matrix.MTRANS_Y] + getImageHeight() * bitmapY / getDrawable().getIntrinsicHeight();
        return new PointF(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event first, so onScaleBegin can switch to ZOOM before the
        // state check below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        if (state == TouchImageState.NONE || state == TouchImageState.DRAG || state == TouchImageState.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(event.getX(), event.getY());
                    if (flingAnimator != null) {
                        // A finger landing on a flinging image stops it and starts a drag from
                        // that point.
                        flingAnimator.cancel();
                    }
                    setState(TouchImageState.DRAG);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (state == TouchImageState.DRAG) {
                        // an axis where the whole image fits does not drag
                        float dx = getImageWidth() <= viewWidth ? 0 : event.getX() - lastTouch.x;
                        float dy = getImageHeight() <= viewHeight ? 0 : event.getY() - lastTouch.y;
                        matrix.postTranslate(dx, dy);
                        fixTrans();
                        // Updated on every move so that each step translates only by the increment
                        // since the last event.
                        lastTouch.set(event.getX(), event.getY());
                    }
                    break;

                case MotionEvent.ACTION_UP:
                // The drag ends when any pointer lifts, not only the last one.
                case MotionEvent.ACTION_POINTER_UP:
                    setState(TouchImageState.NONE);
                    break;
            }
        }

        // Applied on every event because scaleImage and fixTrans only edit the matrix; nothing
        // reaches the screen without this call.
        setImageMatrix(matrix);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
