/*
 * Custom ImageView that keeps its own bitmap and paints it into a computed rectangle instead of
 * relying on ImageView drawing. onMeasure keeps the full available width and derives the height
 * from the width fraction and the aspect ratio. onSizeChanged applies the same width rule plus a
 * horizontal placement rule to build the destination rectangle. onDraw scales the bitmap into that
 * rectangle, or fills the view with grey when no bitmap is set. The setters ignore out-of-range
 * values and do not request a new layout, so they take effect at the next measure or size change.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap scaled to a fraction of the width,
 * with a height from an aspect ratio and a horizontal position from a layout rule.
 *
 */
public class RatioImageView extends ImageView { 
    private RectF bounds;
    private Bitmap bitmap;
    private Paint paint;
    
    private float 	widthRatio = 1.0f;
    private float 	aspectRatio = 0.5f;
    private int 	layoutRule = 1;
    private int		paddingSize = 0;
    
    public RatioImageView(Context context) {
        super(context);
        initPaint();
    }
    
    private void initPaint() {
    	paint = new Paint();
    	paint.setFilterBitmap(true);
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
    	if (bitmap == null) {
    		// Opaque light grey placeholder shown while no bitmap is set.
    		canvas.drawARGB(255, 230, 230, 230);
    	} else {
    		// A null source rectangle draws the whole bitmap stretched into bounds, and the
    		// filtering enabled in initPaint smooths the scaling.
    		canvas.drawBitmap(bitmap, null, bounds, paint);
    	}
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	try {
	    	int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	    	
	    	// Rules 4 and 5 reserve padding on one side, rule 6 on both sides, and rules 1 to 3
	    	// use the full width. For example, width 1000, padding 20, rule 6, widthRatio 0.5 and
	    	// aspectRatio 0.5 give an image 480 wide and 240 high.
	    	switch (layoutRule) {
	    	case 1:
	    	case 2:
	    	case 3:
	    		break;
	    	case 4:
	    	case 5:
	    		desiredWidth -= paddingSize;
	    		break;
	    	case 6:
	    		desiredWidth -= (paddingSize * 2);
	    		break;
	    	}
	    	
	    	int adjustedWidth = (int)(desiredWidth * widthRatio);
	    	int desiredHeight = (int)(adjustedWidth * aspectRatio);
	
	        // Reports the whole available width rather than the image width, so the view spans its
	        // parent while the image covers only part of it.
	        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), desiredHeight);
    	} catch (Exception e) {
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}
    }
 
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	int targetWidth = w;
    	
    	switch (layoutRule) {
    	case 1:
    		break;
    	case 2:
    		break;
    	case 3:
    		break;
    	case 4:
    	case 5:
    		targetWidth -= paddingSize;
    		break;
    	case 6:
    		targetWidth -= (paddingSize * 2);
    		break;
    	}
    	
    	int adjustedWidth = (int)(targetWidth * widthRatio);

    	float left = 0.0f;
    	
    	// Placement: 1 is left, 2 is centred, 3 is right, 4 and 6 start after the padding, and 5
    	// ends before the padding. For example, w 1000 with adjustedWidth 400 gives left 300 under
    	// rule 2, and 580 under rule 5 with padding 20.
    	switch (layoutRule) {
    	case 1:
    		break;
    	case 2:
    		// Integer division happens before the cast, so an odd gap is truncated; a gap of 401
    		// gives 200.
    		left = (float)((w - adjustedWidth) / 2);
    		break;
    	case 3:
    		left = (float)(w - adjustedWidth);
    		break;
    	case 4:
    		left = (float)paddingSize;
    		break;
    	case 5:
    		left = (float)(w - paddingSize - adjustedWidth);
    		break;
    	case 6:
    		left = (float)paddingSize;
    		break;
    	}
    	
        // The image always spans the full view height and adjustedWidth horizontally from left.
        bounds = new RectF(left, 0, left + adjustedWidth, h);
    }
    
    public void setFormatRatio(float n) {
    	if (n >= 0.0f) {
    		this.aspectRatio = n;
    	}
    }
    
    public void setFormatWidth(float n) {
    	if (n >= 0.0f && n <= 1.0f) {
    		this.widthRatio = n;
    	}
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
    	this.bitmap = bitmap;
    	invalidate();
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
    	// Other drawable types are ignored, so the previous bitmap stays on screen.
    	if (drawable instanceof BitmapDrawable) {
    		this.bitmap = ((BitmapDrawable) drawable).getBitmap();
    		invalidate();
    	}
    }
    
    public void setLayoutRule(int n) {
    	// Values outside 1 to 6 leave the current rule unchanged.
    	if (n >= 1 && n <= 6) {
    		this.layoutRule = n;
    	}
    }
    
    public void setPaddingSize(int n) {
    	if (n >= 0) {
    		this.paddingSize = n;
    	}
    }
}
