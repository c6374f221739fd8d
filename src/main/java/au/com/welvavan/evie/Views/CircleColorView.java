/*
 * Shows a square view as a filled circle in one colour, which can be changed through the
 * SecondaryColorable interface. onMeasure forces a square of the smaller offered side, and onDraw
 * fills a circle of that diameter. setSecondaryColor rebuilds the paint and redraws.
 */
package au.com.welvavan.evie.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import au.com.welvavan.evie.SharedUI.HelpScreens.SecondaryColorable;

public class CircleColorView extends View implements SecondaryColorable {

    /**
     * Kept so createPaint can rebuild the paint from it.
     */
    private int colour;
    private Paint paint;

    public CircleColorView(Context context) {
        super(context);
        initColour();
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColour();
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColour();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initColour();
    }

    private void initColour() {
        // Red in the layout editor preview, white at runtime until setSecondaryColor is called.
        if (isInEditMode()) {
            colour = Color.RED;
        } else {
            colour = Color.WHITE;
        }

        createPaint();
    }

    private void createPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(colour);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
                paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure modes are ignored and the offered sizes are taken as given. Example: an offer of
        // 200 wide by 120 high measures as 120x120.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int diameter;
        if (width <= height) {
            diameter = width;
        } else {
            diameter = height;
        }

        setMeasuredDimension(diameter, diameter);
    }

    @Override
    public void setSecondaryColor(int colour) {
        this.colour = colour;
        createPaint();
        invalidate();
    }
}
