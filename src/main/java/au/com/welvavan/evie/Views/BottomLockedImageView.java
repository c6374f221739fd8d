/*
 * Draws one bitmap scaled to the view's width and anchored to the bottom edge. onSizeChanged works
 * out the source and destination rectangles, and onDraw only paints with them. If the scaled
 * bitmap is taller than the view, its top is cropped; if it is shorter, it sits at the bottom with
 * empty space above.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomLockedImageView extends ImageView {

    private Rect srcRect;
    private Rect dstRect;
    private Bitmap bitmap;

    public BottomLockedImageView(Context context) {
        super(context);
    }

    public BottomLockedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomLockedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the stored bitmap is drawn, and ImageView's own drawing is skipped. Nothing appears
        // until a size change has built dstRect.
        if (bitmap != null) {
            if (dstRect != null) {
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With no bitmap the rectangles keep their old values.
        if (bitmap != null) {
            // Example: a 100x200 bitmap in a 300x400 view gives ratio 3 and calculatedHeight 600,
            // so the crop branch is taken. That cuts y = 200 / 3 = 66 bitmap rows off the top, and
            // rows 66 to 200 fill the whole view.
            float ratio = (float)w / bitmap.getWidth();
            int calculatedHeight = (int)(bitmap.getHeight() * ratio);

            if (calculatedHeight > h) {
                dstRect = new Rect(0, 0, w, h);
                int y = (int)((calculatedHeight - h) / ratio);
                srcRect = new Rect(0, y, bitmap.getWidth(), bitmap.getHeight());
            } else {
                dstRect = new Rect(0, h - calculatedHeight, w, h);
                // A null source rect makes drawBitmap use the whole bitmap for the bottom strip.
                srcRect = null;
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // A bitmap set after layout gets its rectangles at the current size.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
