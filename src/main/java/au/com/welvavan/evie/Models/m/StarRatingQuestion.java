/*
 * Renders a star-rating question by adding a full-width, 100dp tall StarRatingBar after the shared
 * heading, tinted with the control colour. Selection state and the answer string both come from
 * that bar.
 */
package au.com.welvavan.evie.Models.m;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Views.StarRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class StarRatingQuestion extends Question {
    /**
     * Created in render; isAnswered and getData dereference it, so render must run first.
     */
    private StarRatingBar ratingBar;
    public StarRatingQuestion(JSONObject json)
    {
        super(json);
    }

    @Override
    public void render(Context context, LayoutInflater inflater, LinearLayout parent, int controlColour) throws JSONException {
        super.render(context, inflater, parent, controlColour);
        ratingBar = new StarRatingBar(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStorage.dpToPx(100, context));
        ratingBar.setLayoutParams(layout);
        // Passes the plain and selected star images, plus the control colour and a light grey as
        // the two tints.
        ratingBar.setStarBitmaps(R.drawable.feedback_star, R.drawable.feedback_star_selected, controlColour, 0xffeeeeee);
        // Called after the layout params and bitmaps are set, and before the bar is added to the
        // parent.
        ratingBar.init();
        parent.addView(ratingBar);
    }

    @Override
    public boolean isAnswered() {
        // An index of 0 counts as unanswered, so the question is answered only once the bar
        // reports 1 or more.
        return ratingBar.getSelectedIndex() > 0;
    }

    @Override
    public String getData() {
        return ratingBar.getData();
    }

}
