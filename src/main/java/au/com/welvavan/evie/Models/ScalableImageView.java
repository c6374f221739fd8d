package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.evie.Views.ParallaxView;

public class ScalableImageView extends ImageView implements ParallaxView {

    /**
     * Cleared when measuring throws.
     */
    public boolean scalingEnabled = true;
    public boolean ratioWhenEmpty = false;
    /**
     * 0 means use the drawable's own proportions. A value above 0 sets height as width times this
     * ratio.
     */
    public float aspectRatio = 0;
    private int parallaxShift = 0;

    public ScalableImageView(Context context) {
        super(context);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getParallaxOffset() {
        return parallaxShift;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once the shift reaches the canvas height, nothing is drawn at all.
        if (parallaxShift < canvas.getHeight()) {
            canvas.save();
            // Clips the bottom by the full shift and moves the content up by half of it. For
            // example, a shift of 100 clips 100px and translates by -50.
            canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight() - parallaxShift);
            canvas.translate(0, parallaxShift / -2);
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {

            Drawable d = getDrawable();

            // Without a drawable, height comes only from aspectRatio, and only if ratioWhenEmpty
            // is set. An aspectRatio of 0 still gives height 0.
            if (d == null) {
                if (ratioWhenEmpty) {
                    // We have no image but we should still take up a correct ratio of the available width
                    int finalWidth = MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(finalWidth, (int)(finalWidth * aspectRatio));
                }
                else {
                    // We have no image and no ratio so we'll take up no space at all
                    setMeasuredDimension(0, 0);
                }


            } else {
                // If our aspect ratio is empty or disabled then set up based on the bitmap only
                // Otherwise override and take up the correct ratio of the available width
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Width is always the spec size, whatever the mode. For example, width 1080 with
                // an 800x600 drawable gives 810, or 540 if aspectRatio is 0.5.
                int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                setMeasuredDimension(width, aspectRatio > 0 ? (int)(width * aspectRatio) : height);
            }

        }
        catch (Exception ex) {
            // An intrinsic width of 0 makes the division throw. Measuring then falls back to
            // ImageView's own logic.
            scalingEnabled = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    @Override
    public void setParallaxOffset(int newParallaxOffset) {
        // Invalidates only on a real change, since parallax offsets may be set on every scroll
        // step.
        if (newParallaxOffset != parallaxShift) {
            parallaxShift = newParallaxOffset;
            invalidate();
        }
    }
}
