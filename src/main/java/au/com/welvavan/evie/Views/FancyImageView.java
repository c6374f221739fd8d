/*
 * Shows an image through a transform matrix that the user can drag, pinch and tap to zoom.
 * onTouchEvent first offers events to a GestureDetector, then handles one-finger drags and
 * two-finger pinches by rebuilding imageMatrix from savedMatrix, the copy taken when the gesture
 * began. toggleZoom, snapToBounds and zoomTo compute a target matrix. On Honeycomb and later they
 * animate the view's matrix toward it with MatrixEvaluator; on older releases they set it at once.
 * The touchEnabled flag gates all touch handling and is switched off during zoom animations and
 * after each finger lift.
 */
package au.com.welvavan.evie.Views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.MatrixEvaluator;

public class FancyImageView extends ImageView {

    /**
     * Target matrix that touch handling and the zoom methods edit; setImageMatrix pushes it to the
     * view.
     */
    Matrix imageMatrix = new Matrix();
    private GestureDetector gestureDetector;
    /**
     * Snapshot taken at the start of a drag or pinch. Each move starts again from it, so offsets
     * are totals from the start, not per-event deltas.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 is idle, 1 a one-finger drag, 2 a pinch.
     */
    private int mode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float oldDistance = 1f;
    /**
     * Last pinch factor that kept the total scale in range, reused when a new factor goes out of
     * range.
     */
    private float previousScale = 1;
    /**
     * Scale at which the whole drawable fits the view; toggleZoom compares against it to decide
     * whether the image is zoomed out.
     */
    private float fitScale;
    /**
     * Starts off; enableTouch, snapToBounds and the non-animated zoom branches turn it on.
     */
    boolean touchEnabled = false;

    public FancyImageView(Context context) {
        super(context);
        setupListeners();
    }

    public FancyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public FancyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void setupListeners() {
        getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
    }

    /**
     * Example: a 1080x1920 view and a 2000x1000 drawable give widthScale 0.54 and heightScale
     * 1.92, so fitScale is 0.54. The view's size at call time is used. With no drawable the old
     * value is kept.
     */
    final void calculateFitScale() {
        Drawable d = getDrawable();

        if (d != null) {

            float widthScale = (float)getWidth() / d.getIntrinsicWidth();
            float heightScale = (float)getHeight() / d.getIntrinsicHeight();

            fitScale = Math.min(widthScale, heightScale);
        }
    }

    public void releaseBitmap() {
        Drawable d = getDrawable();
        // The drawable is cleared after recycling so the view doesn't draw the recycled bitmap.
        if (d != null && d instanceof BitmapDrawable) {
            ((BitmapDrawable)d).getBitmap().recycle();
            setImageDrawable(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void toggleZoom(float focusX, float focusY) {
        float[] f = new float[9];
        imageMatrix.getValues(f);

        // Exact float match: only a matrix scale equal to fitScale counts as zoomed out, and any
        // other scale zooms back out to fit.
        if (f[Matrix.MSCALE_X] == fitScale) {
            touchEnabled = false;

            // Converts the tapped view point to drawable coordinates and negates it. Adding half
            // the view size then puts that point at the centre, and scaling by 2 about the centre
            // keeps it there. Example: with scale 0.5, no translation and a tap at x 100, transX
            // is -200, so drawable x 200 lands at the centre at twice intrinsic size.
            float transX = -(focusX - f[Matrix.MTRANS_X]) / f[Matrix.MSCALE_X];
            float transY = -(focusY - f[Matrix.MTRANS_Y]) / f[Matrix.MSCALE_Y];

            float finalTransX = transX + getWidth() / 2f;
            float finalTransY = transY + getHeight() / 2f;

            imageMatrix = new Matrix();
            imageMatrix.setTranslate(finalTransX, finalTransY);
            imageMatrix.postScale(2, 2, getWidth() / 2f, getHeight() / 2f);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                // Animates from the view's current matrix to the target; the listener receives the
                // animation's callbacks.
                ObjectAnimator animator = ObjectAnimator.ofObject(this, "imageMatrix", new MatrixEvaluator(),
                        getImageMatrix(),
                        imageMatrix);
                animator.setDuration(400);
                animator.addListener(new ZoomInListener(this));
                animator.start();
            } else {
                setImageMatrix(imageMatrix);
                touchEnabled = true;
            }
        } else {
            touchEnabled = false;

            // Centres the fitted drawable by using half the leftover width and height as the
            // translation. Example: a 1000x500 fitted image in a 1080x1920 view is offset by 40
            // and 710.
            float originalWidth = getDrawable().getIntrinsicWidth() * fitScale;
            float originalHeight = getDrawable().getIntrinsicHeight() * fitScale;

            float xDif = getWidth() - originalWidth;
            float yDif = getHeight() - originalHeight;

            imageMatrix = new Matrix();
            imageMatrix.setScale(fitScale, fitScale);
            imageMatrix.postTranslate(xDif / 2, yDif / 2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                ObjectAnimator animator = ObjectAnimator.ofObject(this, "imageMatrix", new MatrixEvaluator(),
                        getImageMatrix(),
                        imageMatrix);
                animator.setDuration(400);
                animator.addListener(new ZoomOutListener(this));
                animator.start();
            } else {
                setImageMatrix(imageMatrix);
                touchEnabled = true;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void snapToBounds() {
        boolean withinBounds = true;

        float[] f = new float[9];
        imageMatrix.getValues(f);

        float transX = f[Matrix.MTRANS_X];
        float transY = f[Matrix.MTRANS_Y];

        // Clamps the translation so the image's left or top edge can't go past the view's centre
        // and its right or bottom edge can't stop short of it. Example: a 1000-wide view showing a
        // 1000-wide drawable at scale 2 allows transX from -1500 to 500.
        float maxTransX = -(getDrawable().getIntrinsicWidth() * f[Matrix.MSCALE_X]
                - (float)getWidth() / 2);
        float maxTransY = -(getDrawable().getIntrinsicHeight() * f[Matrix.MSCALE_Y]
                - (float)getHeight() / 2);

        if (transX > (float)getWidth() / 2) {
            f[Matrix.MTRANS_X] = (float)getWidth() / 2;
            withinBounds = false;
        } else if (transX < maxTransX) {
            f[Matrix.MTRANS_X] = maxTransX;
            withinBounds = false;
        }

        if (transY > (float)getHeight() / 2) {
            f[Matrix.MTRANS_Y] = (float)getHeight() / 2;
            withinBounds = false;
        } else if (transY < maxTransY) {
            f[Matrix.MTRANS_Y] = maxTransY;
            withinBounds = false;
        }

        // Only an out-of-range translation is animated. In both cases touch is re-enabled at the
        // end.
        if (!withinBounds) {
            imageMatrix.setValues(f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ObjectAnimator animator = ObjectAnimator.ofObject(this, "imageMatrix", new MatrixEvaluator(),
                        getImageMatrix(),
                        imageMatrix);
                animator.setDuration(400);
                animator.start();
            } else {
                setImageMatrix(imageMatrix);
            }
        }

        touchEnabled = true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void zoomTo(float xLocation, float yLocation) {
        // Puts drawable point (xLocation, yLocation) at the view's centre at twice intrinsic size,
        // animated over a second; touchEnabled is not changed.
        float transX = -xLocation + getWidth() / 2f;
        float transY = -yLocation + getHeight() / 2f;

        imageMatrix = new Matrix();
        imageMatrix.setTranslate(transX, transY);
        imageMatrix.postScale(2, 2, getWidth() / 2f, getHeight() / 2f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator animator = ObjectAnimator.ofObject(this, "imageMatrix", new MatrixEvaluator(),
                    getImageMatrix(),
                    imageMatrix);
            animator.setDuration(1000);
            animator.start();
        } else {
            setImageMatrix(imageMatrix);
        }
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    /**
     * Handle touch events on the image view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            // The gesture detector gets first claim on each event; only unclaimed events reach the
            // drag and pinch handling.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            } else {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A new drag starts from the current matrix and touch point.
                    savedMatrix.set(imageMatrix);
                    startPoint.set(event.getX(), event.getY());
                    mode = 1;
                    setImageMatrix(imageMatrix);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = spacing(event);

                    // Pinches that start with the fingers 10 px or less apart are ignored, which
                    // keeps the divisor oldDistance away from zero.
                    if (oldDistance > 10f) {
                        savedMatrix.set(imageMatrix);
                        midpoint(midPoint, event);
                        previousScale = 1f;
                        mode = 2;
                    }
                    setImageMatrix(imageMatrix);

                    break;

                case MotionEvent.ACTION_UP:
                    // Touch is locked on lift, and a DelayedResetRunnable is posted 50 ms later on
                    // this thread's Handler.
                    touchEnabled = false;
                    new Handler().postDelayed(new DelayedResetRunnable(this), 50);
                    // falls through to reset the gesture state

                case MotionEvent.ACTION_POINTER_UP:
                    mode = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == 1) {
                        imageMatrix.set(savedMatrix);
                        // Translates the snapshot by the total offset from the first touch.
                        float distanceXFromStart = event.getX() - startPoint.x;
                        float distanceYFromStart = event.getY() - startPoint.y;
                        imageMatrix.postTranslate(distanceXFromStart, distanceYFromStart);

                    } else if (mode == 2) {
                        float scale;

                        float newDistance = spacing(event);

                        if (newDistance > 10f) {
                            imageMatrix.set(savedMatrix);
                            // Example: fingers 100 px apart at the start and 200 px now give a
                            // factor of 2 about the pinch midpoint. If that pushes the total scale
                            // above 3.5 or below 0.5, the last in-range factor is applied instead.
                            scale = (newDistance / oldDistance);

                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                            float[] f = new float[9];
                            imageMatrix.getValues(f);

                            float scaleX = f[Matrix.MSCALE_X];
                            if (scaleX > 3.5f || scaleX < 0.5f) {
                                imageMatrix.set(savedMatrix);
                                imageMatrix.postScale(previousScale, previousScale, midPoint.x,
                                        midPoint.y);
                            } else {
                                previousScale = scale;
                            }
                        }
                    }

                    setImageMatrix(imageMatrix);
                    break;

                default:
                    break;
                }

                // Every event is consumed while touch is enabled; when touch is disabled,
                // returning false lets the event pass on.
                return true;
            }
        }
        return false;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        // The fit scale is recomputed for each new bitmap, using the view's size at that moment.
        calculateFitScale();
    }

}
