/*
 * Renders each question type into a new LinearLayout of a Robolectric Activity, works its answer
 * view by click, reset or typed text, and checks isAnswered and getData. The render helper first
 * checks the heading and question text that every type shares, and that nothing is answered yet.
 * It then returns the parent so each type can reach its own answer views. TestApp.prepare runs
 * first to set the current project and delegate.
 */
package au.com.welvavan.evie.Models.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Views.SegmentedRadioGroup;
import au.com.welvavan.evie.Views.StarRatingBar;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /**
     * A new Activity for each test instance, taken through create, start and resume by setup(),
     * serves as the Context and the inflater source for every render.
     */
    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Child 0 is the heading, drawn in the colour passed to render, and child 1 is the question
     * text, so the answer views start at child 2.
     */
    private LinearLayout render(Question question) throws Exception {
        LinearLayout parent = new LinearLayout(activity);
        question.render(activity, LayoutInflater.from(activity), parent, 0xff3366cc);
        // every question starts with its heading and its text
        assertEquals(0xff3366cc, ((TextView)parent.getChildAt(0)).getCurrentTextColor());
        assertEquals("Q?", ((TextView)parent.getChildAt(1)).getText().toString());
        assertFalse(question.isAnswered());
        return parent;
    }

    @Test
    public void questionsRenderAndReportTheirAnswers() throws Exception {
        TestApp.prepare(TestApp.DELEGATE_ID);
        MultipleChoiceQuestion choice = new MultipleChoiceQuestion(new JSONObject(
                "{questionId:7,questionText:'Q?',questionAnswers:[{answerText:'Mon',moduleId:11},{answerText:'Tue',moduleId:12}]}"));
        LinearLayout parent = render(choice);
        // each answer is followed by a divider
        assertEquals(6, parent.getChildCount());
        // 6 = heading + text + 2 answers × (answer + divider): Mon is child 2, its divider is 3,
        // and Tue is child 4.
        parent.getChildAt(4).performClick();
        assertTrue(choice.isAnswered());
        // getData gives the zero-based index of the chosen answer: Tue is "1", not its moduleId
        // 12.
        assertEquals("1", choice.getData());
        assertEquals(7, choice.getQuestionId());

        YesNoQuestion yesNo = new YesNoQuestion(new JSONObject("{questionText:'Q?'}"));
        SegmentedRadioGroup toggle = (SegmentedRadioGroup)render(yesNo).getChildAt(2);
        toggle.getChildAt(1).performClick();
        assertTrue(yesNo.isAnswered());
        assertEquals("1", yesNo.getData());
        // Resetting the group also leaves the question unanswered, and its data becomes "-1".
        toggle.reset();
        assertFalse(yesNo.isAnswered());
        assertEquals("-1", yesNo.getData());

        StarRatingQuestion stars = new StarRatingQuestion(new JSONObject("{questionText:'Q?'}"));
        StarRatingBar bar = (StarRatingBar)render(stars).getChildAt(2);
        // Star data is one-based, so the fourth star, child 3, gives "4".
        bar.getChildAt(3).performClick();
        assertTrue(stars.isAnswered());
        assertEquals("4", stars.getData());

        // Setting the EditText's text is enough to mark the question answered, and its data is
        // that text.
        TextQuestion text = new TextQuestion(new JSONObject("{questionText:'Q?'}"));
        ((EditText)render(text).getChildAt(2)).setText("Fine");
        assertTrue(text.isAnswered());
        assertEquals("Fine", text.getData());
    }
}
