/*
 * Overview: populate shows a loading state and posts this module's session JSON; the reply is
 * rendered into listView by QuestionFactory, which also fills questions, and a Submit button is
 * added below. submit turns questions into answer JSON, posts it and reports the outcome in a
 * toast.
 */
package au.com.welvavan.evie.Core.tools;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.view.View;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.m.Question;
import au.com.welvavan.evie.Models.m.QuestionFactory;
import au.com.welvavan.evie.Models.network.JsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The survey of the module: its questions come from the server as the interactive session's do
 * and are shown through Models.m; Submit sends the answers once every question is answered.
 */
public class SurveyPage extends BaseScreen
{
    /**
     * Filled by renderAll and read by submit; cleared before each render so old questions don't
     * carry over.
     */
    final ArrayList<Question> questions = new ArrayList<>();

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        showLoading();
        new JsonRequest(ApiUrls.interactiveAllUrl)
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // isAdded drops a reply that arrives after the fragment has left its activity.
                if (isAdded())
                    showQuestions(response);
            }
        }.execute(QuestionFactory.createSessionJson(getActivity(), moduleId));
    }

    void showQuestions(JSONObject response)
    {
        hideLoading();
        questions.clear();
        listView.removeAllViews();
        try
        {
            QuestionFactory.renderAll(getActivity(), getActivity().getLayoutInflater(), listView, response, questions);
        }
        catch (Exception e)
        {
            // Any failure while rendering replaces the list with the no-survey message, and no
            // Submit button is added.
            showMessage(null, getString(R.string.no_survey), R.drawable.no_data);
            return;
        }

        Button submit = new Button(getActivity());
        submit.setText(R.string.submit);
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });
        listView.addView(submit);
    }

    void submit()
    {
        JSONObject data = QuestionFactory.createAnswersJson(getActivity(), moduleId, questions);
        // A null result posts nothing and shows no toast.
        if (data == null)
            return;

        new JsonRequest(ApiUrls.interactiveAddAnswerUrl)
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // Only a null reply counts as failure; the reply's contents are not checked.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), response == null ? R.string.answers_failed : R.string.answers_sent, Toast.LENGTH_LONG).show();
            }
        }.execute(data);
    }
}
