/*
 * Renders a free-text question as a full-width, 150dp tall EditText below the shared heading. The
 * answer is whatever text the field holds when it is read.
 */
package au.com.welvavan.evie.Models.m;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class TextQuestion extends Question {
    /**
     * Created in render; isAnswered and getData need it to exist.
     */
    EditText input;
    public TextQuestion(JSONObject json)
    {
        super(json);
    }

    @Override
    public void render(Context context, LayoutInflater inflater, LinearLayout parent, int controlColour) throws JSONException {
        super.render(context, inflater, parent, controlColour);
        input = new EditText(context);
        LinearLayout.LayoutParams editLayout =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStorage.dpToPx(150, context));
        // Top gravity on both the layout params and the text keeps typed text at the top of the
        // tall box instead of centred vertically.
        editLayout.gravity = Gravity.TOP;
        input.setGravity(Gravity.TOP);
        input.setLayoutParams(editLayout);
        parent.addView(input);
    }

    @Override
    public boolean isAnswered() {
        // Any non-empty text counts as answered, even a single space.
        return input.getText().toString().length() > 0;
    }

    @Override
    public String getData() {
        // Returns the raw text with no trimming; it may be empty.
        return input.getText().toString();
    }
}
