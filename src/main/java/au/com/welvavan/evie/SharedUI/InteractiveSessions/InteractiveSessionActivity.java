/*
 * On creation, loads the session's questions with one JsonRequest and renders them into the
 * session_questions layout through QuestionFactory, which also fills the shared questions list.
 * Tapping Submit builds the answers from that list and sends them with a second request. A
 * successful submission closes the activity, and failures are reported with toasts.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.m.Question;
import au.com.welvavan.evie.Models.m.QuestionFactory;
import au.com.welvavan.evie.Models.network.JsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The interactive session of the "moduleId" extra: its questions come from the server and are
 * shown through Models.m; Submit sends the answers once every question is answered.
 */
public class InteractiveSessionActivity extends Activity {

    int moduleId;
    LinearLayout questionsView;
    /**
     * Filled by QuestionFactory.renderAll when the questions arrive, and read by createAnswersJson
     * on each Submit.
     */
    final ArrayList<Question> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_session);
        moduleId = getIntent().getIntExtra("moduleId", 0);
        questionsView = (LinearLayout) findViewById(R.id.session_questions);
        findViewById(R.id.session_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        new JsonRequest(ApiUrls.interactiveAllUrl) {
            @Override
            public void onResponse(JSONObject response) {
                showQuestions(response);
            }
        }.execute(QuestionFactory.createSessionJson(this, moduleId));
    }

    void showQuestions(JSONObject response) {
        try {
            // Any exception thrown while rendering is logged and shown as a no-questions toast,
            // and the activity stays open.
            QuestionFactory.renderAll(this, getLayoutInflater(), questionsView, response, questions);
        } catch (Exception e) {
            AppLog.logMessage(e.getMessage());
            Toast.makeText(this, R.string.no_questions, Toast.LENGTH_LONG).show();
        }
    }

    void submit() {
        JSONObject data = QuestionFactory.createAnswersJson(this, moduleId, questions);
        // A null from createAnswersJson stops the submit before any request is sent.
        if (data == null)
            return;

        new JsonRequest(ApiUrls.interactiveAddAnswerUrl) {
            @Override
            public void onResponse(JSONObject response) {
                // A null response counts as failure and keeps the screen open, so Submit can be
                // tapped again. Any non-null reply is treated as success, whatever it contains.
                if (response == null) {
                    Toast.makeText(InteractiveSessionActivity.this, R.string.answers_failed, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(InteractiveSessionActivity.this, R.string.answers_sent, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }.execute(data);
    }
}
