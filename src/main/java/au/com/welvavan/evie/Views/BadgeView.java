/*
 * Draws a TextView's text on top of a circle: onDraw paints an optional filled disc and then an
 * optional outline ring, both centred with a radius of half the view's width, and then the normal
 * text. Both paints stay null, so only text is drawn, until setCircleColour or setColours creates
 * them. animateIn pops a hidden badge into view.
 */
package au.com.welvavan.evie.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppStorage;

public class BadgeView extends TextView {

    private Paint fillPaint;
    private Paint strokePaint;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fill goes first and the outline second, so the ring sits on the disc's edge. The radius
        // follows the width only, so a view taller than it is wide shows a circle touching its
        // sides.
        if (fillPaint != null) {
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
                    fillPaint);
        }

        if (strokePaint != null) {
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
                    strokePaint);
        }

        // Text is drawn last so it stays above the circle.
        super.onDraw(canvas);
    }

    /**
     * Only the fill is replaced; an outline set earlier by setColours stays.
     */
    public void setCircleColour(int colour) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(colour);

        invalidate();
    }

    public void setColours(int fillColour, int strokeColour) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColour);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColour);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The ring is 2 dp, converted to pixels for the current screen density.
        strokePaint.setStrokeWidth(AppStorage.dpToPx(2, getContext()));

        invalidate();
    }

    public void animateIn() {
        // A badge that is already visible is left alone, so repeated calls don't restart the
        // animation.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);

            // Starts at 10% size, turned a quarter anticlockwise, then springs past full size
            // before settling at 1x and 0 degrees.
            setScaleX(0.1f);
            setScaleY(0.1f);
            setRotation(-90f);

            animate().setInterpolator(new OvershootInterpolator()).scaleX(1f).scaleY(1f).rotation(0)
                .start();
        }
    }
}
