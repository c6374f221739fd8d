/*
 * Renders a multiple-choice survey question as a numbered list of tappable answer rows under the
 * shared heading and question text, and tracks one selection. render must run before any click or
 * any isAnswered or getData call, because it builds answerViews, which the click listener searches
 * and highlights. The selection lives in selectedIndex, which both isAnswered and getData read.
 */
package au.com.welvavan.evie.Models.m;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ViewFactory;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleChoiceQuestion extends Question {
    /**
     * Answer rows in display order; a row's position in this list is the value stored in
     * selectedIndex.
     */
    ArrayList<ViewGroup> answerViews;
    /**
     * -1 means nothing has been chosen; any other value is an index into answerViews.
     */
    int selectedIndex = -1;
    public MultipleChoiceQuestion(JSONObject json)
    {
        super(json);
    }

    @Override
    public void render(Context context, LayoutInflater inflater, LinearLayout parent, int controlColour) throws JSONException {
        // Render the question as normal
        super.render(context, inflater, parent, controlColour);
        // Recreated on every render, so rows from an earlier render are no longer tracked.
        answerViews = new ArrayList<>();
        // Populate answers
        JSONArray answers = json.getJSONArray("questionAnswers");
        // Divider thickness: 2dp converted to pixels for the screen density.
        int padding = AppStorage.dpToPx(2,context);
        for (int i = 0; i < answers.length(); i++)
        {
            JSONObject answer = answers.getJSONObject(i);
            // Labels are one-based, so the third answer (i = 2) shows "3.". Locale.ENGLISH keeps
            // the digit formatting the same whatever the device locale.
            ViewGroup view = ViewFactory.createVotingBullet(inflater, answer.getString("answerText"), String.format(Locale.ENGLISH,"%d.", i + 1));
            // The answer's moduleId is stored on the row as its tag, but getData reports the row
            // position.
            view.setTag(answer.getInt("moduleId"));
            view.setOnClickListener(clickListener);
            answerViews.add(view);
            parent.addView(view);
            parent.addView(ViewFactory.createDivider(context, padding));
        }
    }

    /**
     * Highlights the tapped row and clears the previous highlight, painting the first child of
     * each row rather than the row itself.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unselect previous
            if (selectedIndex > -1)
            {
                LinearLayout previous = (LinearLayout)answerViews.get(selectedIndex).getChildAt(0);
                // Fully transparent, which removes the earlier grey highlight.
                previous.setBackgroundColor(0x00000000);
            }
            // Select new one
            for (int i = 0; i < answerViews.size(); i++)
            {
                if (answerViews.get(i) == v) {
                    selectedIndex = i;
                    break;
                }
            }
            LinearLayout newSelected = (LinearLayout)answerViews.get(selectedIndex).getChildAt(0);
            newSelected.setBackgroundColor(Color.LTGRAY);
        }
    };

    @Override
    public boolean isAnswered() {
        return selectedIndex > -1;
    }

    @Override
    public String getData() {
        // The zero-based row position, e.g. "0" for the first answer, or "-1" when nothing is
        // chosen.
        return Integer.toString(selectedIndex);
    }
}
