/*
 * Renders a yes/no question as a two-option SegmentedRadioGroup under the shared heading,
 * highlighted in the control colour. That group decides both whether the question counts as
 * answered and what string is submitted.
 */
package au.com.welvavan.evie.Models.m;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Views.SegmentedRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class YesNoQuestion extends Question {
    /**
     * Created in render; isAnswered and getData need it to exist.
     */
    private SegmentedRadioGroup toggle;
    public YesNoQuestion(JSONObject json)
    {
        super(json);
    }

    @Override
    public void render(Context context, LayoutInflater inflater, LinearLayout parent, int controlColour) throws JSONException {
        super.render(context, inflater, parent, controlColour);
        toggle = new SegmentedRadioGroup(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStorage.dpToPx(60, context));
        toggle.setLayoutParams(layout);
        // Fixed styling: text size 22, light grey buttons, white text on the selected option and
        // grey text on the other.
        toggle.setTextSize(22);
        toggle.setButtonBackgroundColour(0xffeeeeee);
        toggle.setSelectedTextColour(0xffffffff);
        toggle.setUnselectedTextColour(0xff95969a);
        toggle.setHighlightColour(controlColour);
        // "No" is listed first, so its position in the group comes before "Yes".
        toggle.setOptions(new String[] { "No", "Yes"});
        parent.addView(toggle);
    }

    @Override
    public boolean isAnswered() {
        // Completion is whatever the group's isAvailable returns.
        return toggle.isAvailable();
    }

    @Override
    public String getData() {
        return toggle.getData();
    }
}
