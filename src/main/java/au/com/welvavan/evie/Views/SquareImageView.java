/*
 * Image view that always measures itself as a square whose side is the smaller of the two sizes
 * offered by its parent.
 */
package au.com.welvavan.evie.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For example, 300 wide by 500 high gives 300 by 300. Only the sizes of the specs are
        // used, not their modes, and super.onMeasure is never called, so the drawable's own size
        // has no effect.
        int size = requestedWidth <= requestedHeight ? requestedWidth : requestedHeight;
        setMeasuredDimension(size, size);
    }
}
