/*
 * Draws a circular progress ring: a light grey track and an orange arc that starts at the top and
 * sweeps in proportion to currentValue out of maxValue (100). onSizeChanged sizes the ring from
 * the shorter side of the view, builds bounds and creates the paints, so it has to run before
 * onDraw draws with running set. setCurrent supplies the value. setRunning shows the view, or
 * fades it out over one second. It starts GONE.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ANProgressLoadingView extends View {

    public ANProgressLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view stays hidden until setRunning(true) makes it visible.
        this.setVisibility(View.GONE);
    }

    private static float radiusRatio = 0.3f;
    private static float strokeRatio = 0.005f;
    private float radius;
    private float strokeWidth;

    private Paint trackPaint;
    private Paint progressPaint;
    private boolean running = false;
    private float maxValue = 100;
    private float currentValue = 0;
    private RectF bounds;

    public void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.rgb(210, 210, 210));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.rgb(242, 101, 34));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public float getCurrentRotation() {
        // With maxValue 100, a current of 25 gives 25/100*360 = 90 degrees, a quarter ring.
        return (currentValue/maxValue)*360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running) {
            float rotation = getCurrentRotation();
            canvas.drawOval(bounds, trackPaint);
            // A start angle of -90 puts the arc at twelve o'clock, and a positive sweep runs
            // clockwise from there.
            canvas.drawArc(bounds,-90,rotation,false,progressPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Scaling from the shorter side keeps the ring inside the view: a 1000x600 view gives
        // radius 180 and stroke width 3.
        if (w > h) {
            radius = radiusRatio * h;
            strokeWidth = strokeRatio * h;
        } else {
            radius = radiusRatio * w;
            strokeWidth = strokeRatio* w;
        }

        // w/2 and h/2 are integer divisions, so with an odd size the centre sits half a pixel
        // toward the origin.
        bounds = new RectF((w/2) - radius,
                           (h/2) - radius,
                           (w/2) + radius,
                           (h/2) + radius);

        // The paints are rebuilt here because their stroke width depends on the size just
        // computed.
        initPaints();
    }

    public void setCurrent(int current) {
        // The int is compared with the stored float, so setting the same value again skips the
        // redraw.
        if (current != currentValue) {
            currentValue = current;
            invalidate();
        }
    }

    public void setRunning(boolean running) {
        this.running = running;

        if (running == true) {
            // A restart drops the fade-out, which otherwise keeps the view at alpha 0.
            this.clearAnimation();
            this.setVisibility(View.VISIBLE);

            invalidate();
        } else {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(1000);
            // FillAfter keeps the view at alpha 0 when the fade ends. Visibility stays VISIBLE,
            // and running is already false, so onDraw paints nothing.
            fadeOut.setFillAfter(true);

            this.startAnimation(fadeOut);
        }
    }

}
