/*
 * Row of tappable stars that forms a 0-to-5 rating exposed through DataHolder. Both constructors
 * create star ImageViews tagged 1 to 5. A click passes the tag to setSelectedIndex, which shows
 * the filled bitmap on each star up to the rating and the empty bitmap after it. setStarBitmaps
 * must run before init or a selection for any image to appear. onSizeChanged computes square
 * slots, which onLayout then applies to the stars.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.DataHolder;
import au.com.welvavan.evie.Models.ImageLoader;

import java.util.ArrayList;

public class StarRatingBar extends ViewGroup implements View.OnClickListener, DataHolder {

    /**
     * Drives the layout and the upper bound of setSelectedIndex, while createStars always makes
     * five views.
     */
    private int starCount = 5;
    /**
     * 0 means no rating; isAvailable reports true only above 0.
     */
    private int rating = 0;
    private ArrayList<Rect> starRects;
    private ArrayList<ImageView> starViews;
    private Bitmap emptyBitmap;
    private Bitmap filledBitmap;
    private int offsetTop;
    private int offsetLeft;
    private int starSize;

    public StarRatingBar(Context context) {
        super(context);
        this.setFocusable(true);
        createStars();
    }

    public StarRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setFocusable(true);
        createStars();
    }

    private void createStars() {
        starViews = new ArrayList<>();
        // Tags run 1 to 5, so tapping the nth star sets the rating to n.
        for(int i=1; i<6; i++) {
            ImageView star = new ImageView(getContext());
            star.setTag(i);
            star.setOnClickListener(this);
            star.setContentDescription("Set star rating " + i);
            star.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            starViews.add(star);
            addView(star);
        }
    }

    public void setStarBitmaps(int emptyResId, int filledResId, int filledColour, int emptyColour) {
        // The bitmaps are only stored here; init or a later selection puts them on the stars.
        emptyBitmap = ImageLoader.createBitmap(getContext(), emptyResId, emptyColour);
        filledBitmap = ImageLoader.createBitmap(getContext(), filledResId, filledColour);
    }

    /**
     * Shows the current rating once the star bitmaps are set.
     */
    public void init() {
        setSelectedIndex(rating);
    }

    @Override
    public boolean isAvailable() {
        return rating > 0;
    }

    @Override
    public void reset() {
        setSelectedIndex(0);
    }

    public int getAnswer() {
        return rating;
    }

    @Override
    public String getData() {
        return Integer.toString(rating);
    }

    public int getSelectedIndex() {
        return rating;
    }

    @Override
    public void onClick(View view) {
        setSelectedIndex((Integer)view.getTag());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // starRects is filled by onSizeChanged, which must run before this layout pass.
        for(int i=0; i<starViews.size(); i++) {
            View starView = starViews.get(i);
            Rect rect = starRects.get(i);
            starView.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Stars are square. By default their size is limited by the width, and they are centred
        // vertically.
        starSize = width / starCount;
        if(starSize > height) {
            starSize = height;
            offsetTop = 0;
            // When the height is the limit, the spare width is split into starCount + 1 equal
            // gaps, one before each star and one after the last. For example, a width of 600 and a
            // height of 80 give 120 > 80, so starSize is 80 and offsetLeft is (600 - 400) / 6 =
            // 33.
            offsetLeft = (width - (starSize * starCount)) / (starCount + 1);
        } else {
            offsetTop = (height - starSize) / 2;
            offsetLeft = 0;
        }
        starRects = new ArrayList<>();
        for(int i=0; i<starCount; i++) {
            // Each star starts one gap plus one star-and-gap step per earlier star from the left;
            // with the example above, the stars start at 33, 146, 259, 372 and 485.
            int left = offsetLeft + ((offsetLeft + starSize) * i);
            starRects.add(new Rect(left, offsetTop, left + starSize, offsetTop + starSize));
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Values outside 0 to starCount are ignored, and the current rating is kept.
        if(selectedIndex >= 0 && selectedIndex <= starCount) {
            rating = selectedIndex;
            int position = 1;
            for(ImageView starView : starViews) {
                if(rating >= position) {
                    starView.setImageBitmap(filledBitmap);
                } else {
                    starView.setImageBitmap(emptyBitmap);
                }
                position++;
            }
        }
    }
}
