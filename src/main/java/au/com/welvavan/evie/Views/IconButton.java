/*
 * Text view that also draws a bitmap icon over its text, in a square at its left whose side is 60%
 * of the view height, inset from the top and left by 20% of the height.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconButton extends TextView {

    private RectF iconBounds;
    private Bitmap icon;

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn until an icon is set and a size has been recorded.
        if(icon != null && iconBounds != null) {
            canvas.drawBitmap(icon, null, iconBounds, null);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // For example, a height of 50 gives bounds from 10 to 40 on both axes: a 30-pixel square
        // starting 10 pixels from the left edge. The width plays no part.
        iconBounds = new RectF(height * 0.2f, height * 0.2f, height * 0.8f, height * 0.8f);
    }

    public void setIcon(int iconRes) {
        // The decoded bitmap replaces any earlier icon and appears on the next draw.
        icon = BitmapFactory.decodeResource(getResources(), iconRes);
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
