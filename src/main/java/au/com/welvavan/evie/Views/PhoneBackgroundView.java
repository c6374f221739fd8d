/*
 * Paints a full-size background bitmap once per size change and then only copies it to the screen
 * on each draw. rebuildBackground fills a bitmap the size of the view with a colour from
 * AppSettings. It then draws a footer image pinned to the bottom and a header image pinned to the
 * top. Both images are loaded through ImageLoader, and each is scaled to the view's width with its
 * aspect ratio kept.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ImageLoader;

public class PhoneBackgroundView extends View {

    Paint backgroundPaint;
    Bitmap backgroundBitmap;

    public PhoneBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public PhoneBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PhoneBackgroundView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setFilterBitmap(true);
    }

    private void rebuildBackground() {
        AppLog.logInfo("Rebuilding Menu");
        // The previous bitmap is recycled to release its pixel memory before the field is
        // reassigned a few lines below.
        if(backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        AppSettings settings = AppSettings.getInstance(getContext());
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setFilterBitmap(true);
        bgPaint.setDither(true);
        // onSizeChanged calls this method, so the width and height read here are already the new
        // ones.
        backgroundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(backgroundBitmap);
        bgCanvas.drawColor(settings.getColor(2));

        // Draw Footer
        String footerImageName = settings.getString(3, 1, 102);
        // A name of three characters or fewer is treated as no footer image.
        if(footerImageName != null && footerImageName.length() > 3) {
            Bitmap footerBitmap = ImageLoader.loadImage(getContext(), footerImageName);
            if (footerBitmap != null) {
                // For example, a view 1080 wide and a footer of 540 by 100 give a multiplier of 2
                // and a ySize of 200, so the footer fills the bottom 200 rows.
                float multiplier = (float)getWidth() / (float)footerBitmap.getWidth();
                int ySize = (int)((float)footerBitmap.getHeight() * multiplier);
                bgCanvas.drawBitmap(footerBitmap, null, new RectF(0, (float) getHeight() - ySize, (float) getWidth(), (float) getHeight()), bgPaint);
                // The loaded image is only needed until it has been drawn into the background, so
                // it is recycled here.
                footerBitmap.recycle();
            }
        }

        // Draw Header
        String headerImageName = settings.getString(3, 1, 101);
        // The header is drawn after the footer, so on a view short enough for them to overlap the
        // header covers the footer.
        if(headerImageName != null && headerImageName.length() > 3) {
            Bitmap headerBitmap = ImageLoader.loadImage(getContext(), headerImageName);
            if (headerBitmap != null) {
                float multiplier = (float)getWidth() / (float)headerBitmap.getWidth();
                float ySize = (float)headerBitmap.getHeight() * multiplier;
                bgCanvas.drawBitmap(headerBitmap, null, new RectF(0, 0, (float) getWidth(), ySize), bgPaint);
                headerBitmap.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first onSizeChanged no bitmap exists, so only a warning is logged and the
        // view stays blank.
        if(backgroundBitmap == null) {
            Log.w("APPLOG", "Background not created");
        } else {
            canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        rebuildBackground();
    }
}
