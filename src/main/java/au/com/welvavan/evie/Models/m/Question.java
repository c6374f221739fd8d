/*
 * Abstract base for survey questions built from a JSON object. Each subclass calls this render
 * first to add a styled heading and the question text, then appends its own input control.
 * Subclasses report completion through isAnswered and the answer as a string through getData.
 */
package au.com.welvavan.evie.Models.m;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ViewFactory;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Question {
    /**
     * Holds the question definition; subclasses read further keys from it, such as
     * questionAnswers.
     */
    protected JSONObject json;
    protected int controlColour;
    public Question(JSONObject json)
    {
        this.json = json;
    }

    public void render(Context context, LayoutInflater inflater, LinearLayout parent, int controlColour) throws JSONException {
        // 14dp converted to pixels, used as padding for both header views.
        int padding = AppStorage.dpToPx(14,context);
        this.controlColour = controlColour;
        // The heading text comes from app setting string 3009 and is drawn in the control colour.
        parent.addView(ViewFactory.createStyledText(context, AppSettings.getInstance(context).getString(3009), controlColour, padding));
        parent.addView(ViewFactory.createLabel(context, json.getString("questionText"), padding));
    }

    public abstract boolean isAnswered();
    public abstract String getData();


    public int getQuestionId()
    {
        // Returns 0 when questionId is missing or cannot be read as an int, after printing the
        // stack trace.
        int questionId = 0;
        try {
            questionId = json.getInt("questionId");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return questionId;
    }
}
