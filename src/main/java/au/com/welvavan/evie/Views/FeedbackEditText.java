/*
 * Text field that takes part in a feedback form through the DataHolder interface: it counts as
 * filled when it holds any text, reset empties it, and getData returns the text as typed.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import au.com.welvavan.evie.Models.DataHolder;

public class FeedbackEditText extends EditText implements DataHolder {

    public FeedbackEditText(Context context) {
        super(context);
    }

    public FeedbackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isAvailable() {
        // Any character counts, spaces included.
        return getText().length() > 0;
    }

    @Override
    public void reset() {
        setText("");
    }

    @Override
    public String getData() {
        return getText().toString();
    }
}
