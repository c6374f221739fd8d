package au.com.welvavan.evie.Models.m;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Question for one question's JSON by its "questionType": 2 yes/no, 3 star rating, 4 multiple
 * choice (its "questionAnswers"); any other type is answered in text.
 */
public class QuestionFactory {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_YES_NO = 2;
    public static final int TYPE_STAR_RATING = 3;
    public static final int TYPE_MULTIPLE_CHOICE = 4;

    public static Question create(JSONObject json) {
        switch (json.optInt("questionType", TYPE_TEXT)) {
            case TYPE_YES_NO:
                return new YesNoQuestion(json);
            case TYPE_STAR_RATING:
                return new StarRatingQuestion(json);
            case TYPE_MULTIPLE_CHOICE:
                return new MultipleChoiceQuestion(json);
            default:
                return new TextQuestion(json);
        }
    }

    /**
     * The request JSON of the interactive session (or survey) sessionId.
     */
    public static JSONObject createSessionJson(Context context, int sessionId) {
        JSONObject data = AppSettings.createRequestJson(context);
        try {
            data.put("sessionId", sessionId);
        } catch (JSONException e) {
            AppLog.logMessage(e.getMessage());
        }
        return data;
    }

    /**
     * Renders each of the response's "questions" into parent, adding it to questions as it goes.
     */
    public static void renderAll(Context context, LayoutInflater inflater, LinearLayout parent, JSONObject response, List<Question> questions) throws JSONException {
        JSONArray list = response.getJSONArray("questions");
        int controlColour = AppSettings.getInstance(context).getColor(11);
        for (int i = 0; i < list.length(); i++) {
            Question question = create(list.getJSONObject(i));
            question.render(context, inflater, parent, controlColour);
            questions.add(question);
        }
    }

    /**
     * The session's request JSON with the "answers" of questions, or null (after asking for every
     * answer) while one is unanswered.
     */
    public static JSONObject createAnswersJson(Context context, int sessionId, List<Question> questions) {
        JSONObject data = createSessionJson(context, sessionId);
        JSONArray answers = new JSONArray();
        try {
            for (Question question : questions) {
                if (!question.isAnswered()) {
                    Toast.makeText(context, R.string.answer_all, Toast.LENGTH_SHORT).show();
                    return null;
                }
                JSONObject answer = new JSONObject();
                answer.put("questionId", question.getQuestionId());
                answer.put("answer", question.getData());
                answers.put(answer);
            }
            data.put("answers", answers);
        } catch (JSONException e) {
            AppLog.logMessage(e.getMessage());
            return null;
        }
        return data;
    }
}
