/*
 * Fills its bounds with a fixed light grey, except for leftInset pixels on the left. The line's
 * thickness is the height of the bounds it is given.
 */
package au.com.welvavan.evie.Views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * List divider line that starts leftInset pixels from the left edge, leaving the row's image
 * column clear.
 */
public class DividerDrawable extends Drawable {

    private final int leftInset;
    private final Paint paint = new Paint();

    public DividerDrawable(int leftInset) {
        this.leftInset = leftInset;
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // With bounds 720 wide and leftInset 72, the grey covers x from 72 to 720.
        canvas.drawRect(bounds.left + leftInset, bounds.top, bounds.right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha and setColorFilter can change the paint.
        return PixelFormat.TRANSLUCENT;
    }
}
