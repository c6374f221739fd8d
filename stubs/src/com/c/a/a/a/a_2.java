// Stand-in for the obfuscated toggle control of a switch library (no registry serves it): the
// on/off toggle that ContentBuilder shows for an item's favourite and selected flags.
package com.c.a.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class a_2 extends View {

    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the toggle on or off; the stand-in draws the new state at once whether or not animated.
     */
    public void a(boolean checked, boolean animated) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // track, then the thumb at the right when on and at the left when off
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? 0xFF81C784 : 0xFFBDBDBD);
        canvas.drawRoundRect(0, h / 4, w, h * 3 / 4, h / 4, h / 4, paint);
        paint.setColor(checked ? 0xFF2E7D32 : 0xFF757575);
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int)(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
