/*
 * Draws an image with a centred caption under it, pre-rendered into an offscreen bitmap each time
 * the view's size changes; onDraw only copies that bitmap. The image is loaded from imagePath
 * through ImageLoader, falling back to the mi_default drawable. It is scaled to the full view
 * width at its own aspect ratio and optionally given rounded corners. The caption wraps to the
 * view width in textColor, at a size tied to that width.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.ImageLoader;

public class CaptionedImageView extends View
{
    String caption;
    String imagePath;
    int cornerRadius;
    int textColor;
    Paint paint;
    Bitmap buffer;

    public CaptionedImageView(Context context, String caption, String imagePath, int cornerRadius, int textColor) {
        super(context);

        this.caption = caption;
        this.imagePath = imagePath;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;

        // The caption also serves as the accessibility description.
        setContentDescription(caption);
    }

    private void renderBuffer()
    {
        // The paint is rebuilt on each render, and onDraw reuses it for the buffer copy.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The bitmap for the previous size is recycled before a buffer is made for the new size.
        if(buffer != null) {
            buffer.recycle();
            buffer = null;
        }

        buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bufferCanvas = new Canvas(buffer);

        Bitmap bitmap = ImageLoader.loadImage(getContext(), imagePath);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mi_default);
        }

        // scale the image to the full width of the view, keeping its aspect ratio
        int imageHeight = (int)(bitmap.getHeight() * ((float)getWidth() / bitmap.getWidth()));

        // A zero radius keeps square corners; otherwise the rounded copy replaces the bitmap
        // reference.
        if (cornerRadius != 0) {
            bitmap = ImageLoader.roundCorners(bitmap, cornerRadius);
        }

        // A 200x100 image in a 400px-wide view is drawn into a 400x200 rect; imageHeight is
        // computed before rounding, so rounding does not change it. The source is recycled because
        // only the buffer is kept.
        if (bitmap != null) {
            bufferCanvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), imageHeight), paint);
            bitmap.recycle();
        }

        // The translation makes the caption start just below the image; restore undoes it.
        bufferCanvas.save();
        bufferCanvas.translate(0, imageHeight);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        // The text size is 15% of the width, so a 400px-wide view gets 60px text.
        textPaint.setTextSize(getWidth() * 0.15f);
        textPaint.setAntiAlias(true);
        // Wraps at the view width, centred, with a 0.9 line-spacing multiplier and font padding
        // included.
        StaticLayout layout = new StaticLayout(caption, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 0.9f, 0.0f, true);
        layout.draw(bufferCanvas);
        bufferCanvas.restore();
    }

	@Override
	protected void onDraw(Canvas canvas) {
        // Before the first size change there is no buffer, so nothing is drawn.
        if(buffer != null) {
		    canvas.drawBitmap(buffer, 0, 0, paint);
        }
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The image file is re-read and decoded on each resize, not on each draw.
        renderBuffer();
    }
}
