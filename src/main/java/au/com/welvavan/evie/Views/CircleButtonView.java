/*
 * Paints a filled circle in a colour from the app settings behind an ImageView's image, giving a
 * round button background; each constructor builds the paint once.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.AppSettings;

public class CircleButtonView extends ImageView {

    Paint paint;

    public CircleButtonView(Context context) {
        super(context);
        initPaint();
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Colour slot 29 is read once here, so existing views don't pick up a later settings
        // change.
        paint.setColor(AppSettings.getInstance(getContext()).getColor(29));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle comes first and super.onDraw second, so the image is drawn over it.
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
                paint);

        super.onDraw(canvas);
    }
}
