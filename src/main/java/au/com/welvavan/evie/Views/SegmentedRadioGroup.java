/*
 * Row of text segments acting as a single-choice question; it implements DataHolder so the choice
 * can be tested, reset and read as a string. setOptions creates one TextView per option, tagged
 * with its index. Clicks route through onClick to setSelectedIndex, which restyles every button.
 * onSizeChanged splits the width into one rectangle per option and onLayout places each button in
 * its rectangle, so setOptions must run before the view is sized. -1 stands for no selection
 * throughout.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.DataHolder;

import java.util.ArrayList;

public class SegmentedRadioGroup extends ViewGroup implements View.OnClickListener, DataHolder {

    /**
     * Its length sets the number of segments and the upper bound accepted by setSelectedIndex.
     */
    private String[] options;
    private int selectedIndex = -1;
    private ArrayList<TextView> buttons;
    private ArrayList<Rect> rects;
    /**
     * The colour fields are read when setOptions creates buttons and again whenever
     * setSelectedIndex restyles them. Set them before setOptions, or follow later changes with a
     * setSelectedIndex call.
     */
    private int selectedTextColour;
    private int unselectedTextColour;
    private int highlightColour;
    private int textSize = 16;
    private int buttonBackgroundColour;

    /**
     * Only this constructor makes the group focusable and gives it a content description; the
     * attribute-set constructor leaves both at their defaults.
     */
    public SegmentedRadioGroup(Context context) {
        super(context);
        this.setFocusable(true);
        setContentDescription("Select Answer");
    }

    public SegmentedRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean isAvailable() {
        return selectedIndex != -1;
    }

    @Override
    public void reset() {
        setSelectedIndex(-1);
    }

    public int getAnswer() {
        return selectedIndex;
    }

    @Override
    public String getData() {
        // Returns "-1" while nothing is selected.
        return Integer.toString(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer index assigned in setOptions.
        setSelectedIndex((Integer)view.getTag());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // buttons stays null until setOptions runs, and until then there is nothing to place.
        if(buttons != null) {
            for(int i=0; i<buttons.size(); i++) {
                View button = buttons.get(i);
                Rect rect = rects.get(i);
                button.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // In the layout editor, two segments are assumed so the preview can render without
        // options.
        int segmentWidth = width / (isInEditMode() ? 2 : options.length);
        // The remainder of the integer division goes to the first segment. For example, a width of
        // 100 with 3 options gives a segmentWidth of 33 and an unallocatedSize of 1, so the
        // rectangles span 0–34, 34–67 and 67–100.
        int unallocatedSize = width - ((isInEditMode() ? 2 : options.length) * segmentWidth);
        rects = new ArrayList<>();
        for(int i=0; i<(isInEditMode() ? 2 : options.length); i++) {
            if(i == 0) {
                rects.add(new Rect(0, 0, unallocatedSize + segmentWidth, height));
            } else {
                int xPos = (i * segmentWidth) + unallocatedSize;
                rects.add(new Rect(xPos, 0, xPos+segmentWidth, height));
            }
        }
        // Each button's text is pushed down by 40% of the height left over once the text size is
        // converted to pixels.
        int yOffset = (int)((height - AppStorage.toPixels(textSize, getContext())) * 0.4f);
        if(buttons != null) {
            for (TextView button : buttons) {
                button.setPadding(0, yOffset, 0, 0);
            }
        }
    }

    public void setButtonBackgroundColour(int buttonBackgroundColour) {
        this.buttonBackgroundColour = buttonBackgroundColour;
    }

    public void setHighlightColour(int highlightColour) {
        this.highlightColour = highlightColour;
    }

    public void setOptions(String[] options) {
        this.options = options;
        buttons = new ArrayList<>();
        // Tags run 0, 1, 2… in option order, so each tag equals its button's position in buttons.
        int tag = 0;
        for(String option : options) {
            TextView button = new TextView(getContext());
            button.setText(option);
            button.setTag(tag);
            button.setTextSize(textSize);
            button.setTextColor(unselectedTextColour);
            button.setBackgroundColor(buttonBackgroundColour);
            button.setGravity(Gravity.CENTER);
            button.setLines(1);
            button.setContentDescription("Set answer " + option);
            button.setOnClickListener(this);
            buttons.add(button);
            addView(button);
            tag++;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Any out-of-range value, such as -2 or options.length, clears the selection to -1 rather
        // than leaving it unchanged.
        if(selectedIndex >= 0 && selectedIndex <= options.length - 1) {
            this.selectedIndex = selectedIndex;
        } else {
            this.selectedIndex = -1;
        }
        int position = 0;
        // Every button is restyled, so at most one shows the highlight colours.
        for(TextView button : buttons) {
            if(this.selectedIndex == position) {
                button.setTextColor(selectedTextColour);
                button.setBackgroundColor(highlightColour);
            } else {
                button.setTextColor(unselectedTextColour);
                button.setBackgroundColor(buttonBackgroundColour);
            }
            position++;
        }
    }

    public void setSelectedTextColour(int selectedTextColour) {
        this.selectedTextColour = selectedTextColour;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Existing buttons are updated here; buttons created later pick up textSize in setOptions.
        if(buttons != null) {
            for (TextView button : buttons) {
                button.setTextSize(textSize);
            }
        }
    }

    public void setUnselectedTextColour(int unselectedTextColour) {
        this.unselectedTextColour = unselectedTextColour;
    }
}
