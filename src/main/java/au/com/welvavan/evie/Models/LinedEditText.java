/*
 * Draws grey ruled lines one line height apart, starting 5 px below the first baseline. There are
 * enough lines to fill the visible height even when there is little text. The lines are drawn
 * before super.onDraw, so the text paints over them.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {

    /**
     * One static paint is shared by every instance.
     */
    private static Paint linePaint;
    
    static {
        linePaint = new Paint();
        linePaint.setColor(Color.argb(255, 220, 220, 220));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = new Rect();
        int baseline = getLineBounds(0, r);
        int lineHeight = getLineHeight();

        // With a height of 300, a line height of 50 and two lines of text, six rules are drawn.
        int requiredLines = Math.max(getLineCount(), getHeight() / lineHeight);

        for (int i = 0; i < requiredLines; i++) {
            canvas.drawLine(r.left, baseline + 5 + i * lineHeight, r.right, baseline + 5 + i * lineHeight, linePaint);
        }

        super.onDraw(canvas);
    }
}
