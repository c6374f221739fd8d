/*
 * Checks two feedback fields in a plain Activity. FeedbackMultiSelect opens an AlertDialog of its
 * options plus an other-text field when touched; FeedbackEditText is set directly. Each must
 * report its data after input and be unavailable after reset.
 */
package au.com.welvavan.evie.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.TestApp;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFieldsTest {

    @Test
    public void feedbackFieldsReportDataAndReset() {
        TestApp.prepare(TestApp.DELEGATE_ID);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackMultiSelect select = new FeedbackMultiSelect(activity);
        select.setOptions(new ArrayList<>(Arrays.asList(new ContentRequest(11, 30), new ContentRequest(12, 30), new ContentRequest(13, 30))));
        select.option = new ContentRequest(5, 31);
        // Before any choice is made, the field is not available.
        assertFalse(select.isAvailable());

        // a tap opens the choice; two options and other text are confirmed
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP on its own opens the choice dialog, which is then fetched as the latest
        // dialog.
        select.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
        // Items 0 and 2 are the options with ids 11 and 13. With "Other" typed into the first
        // child of the custom view, the data becomes the chosen ids joined by commas, then "|" and
        // the text.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(2);
        ((EditText)((ViewGroup)dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Other");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(select.isAvailable());
        assertEquals("11,13|Other", select.getData());

        select.reset();
        assertFalse(select.isAvailable());
        // reset also empties the data to "".
        assertEquals("", select.getData());

        FeedbackEditText edit = new FeedbackEditText(activity);
        edit.setText("Note");
        // The edit field's data is its text as set.
        assertEquals("Note", edit.getData());
        edit.reset();
        assertFalse(edit.isAvailable());
    }
}
