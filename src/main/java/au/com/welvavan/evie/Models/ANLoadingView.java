/*
 * Draws a solid backdrop with a circle that grows from the centre to half the view width, and only
 * while an animation is running. setRunning(true) builds a one-second ValueAnimator from 0 to 1
 * that repeats forever. Its update listener writes each value into fraction and invalidates, and
 * onDraw uses fraction to scale the radius. onSizeChanged sets the centre that drawing uses.
 * setRunning(false) cancels the animator and sets it to null, so later draws paint nothing.
 */
package au.com.welvavan.evie.Models;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ANLoadingView extends View {
    private ValueAnimator animator;
    float fraction;
    float offsetX = 0;
    float centerX = 0;
    float centerY = 0;
    float progress = 0;
    float maxRadius = 20;
    boolean darkBackground = true;
    private Paint blackPaint;
    private Paint grayPaint;

    public ANLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        progress = 0;

        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(Color.BLACK);


        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once the animator is null nothing is painted, so a stopped view shows whatever lies
        // behind it.
        if (animator != null) {
            if (darkBackground) {
                canvas.drawARGB(0xff, 0, 0, 0);
                // The radius is fraction * centerX, so on a 400-px-wide view centerX is 200 and
                // fraction 0.5 gives a radius of 100.
                canvas.drawCircle(centerX, centerY, fraction * centerX, grayPaint);
            } else {
                canvas.drawARGB(0xff, 0x44, 0x44, 0x44);
                canvas.drawCircle(centerX, centerY, fraction * centerX, blackPaint);

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is stored in floats, so odd sizes keep the half pixel: a width of 301 gives
        // 150.5.
        centerX = w / 2.0f;
        centerY = h / 2.0f;
    }

    @SuppressLint("NewApi")
    public void setRunning(boolean running) {
        // On API levels below 11 the whole call does nothing, so the view never animates there.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // A second start while already running returns early, so two animators never drive the
            // same view.
            if (running == true && animator != null) return;

            if (running == false) {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }

                // Invalidating after the cancel lets onDraw see the null animator and clear the
                // last frame.
                invalidate();
                return;
            }


            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(1000);
            // INFINITE repeats keep the pulse going until setRunning(false) cancels it.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new LoadingUpdateListener(this));

            animator.addListener(new LoadingAnimatorListener(this));

            animator.start();
        }
    }
}
