/*
 * Opens document pages (template 10) and action pages from the launched app through PageRouter.
 * For each it checks which dialog is shown, which activity is started, which fragment replaces the
 * content, which toast appears and what StandInServer records. Document behaviour is switched
 * between runs by rewriting attributes 42 to 44 of module 941 with setAttribute, so each step
 * depends on the values the earlier steps left. Activity starts are read one at a time through
 * nextIntent.
 */
package au.com.welvavan.evie.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static au.com.welvavan.evie.TestApp.await;
import static au.com.welvavan.evie.TestApp.setAttribute;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Core.pager.PageScreen;
import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.InteractiveSessionActivity;
import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Views.ChoiceDialog;
import au.com.welvavan.evie.pages.AttachmentPage;
import standin.StandInServer;

/** Jobs 5 (documents, every mode) and 6 (actions, map, session, options) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DocumentAndActionPagesTest
{
	/**
	 * Number of records StandInServer holds for the call, or -1 when reading them throws.
	 */
	static int count(String call)
	{
		try
		{
			return StandInServer.records(call).length();
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * Waits until an activity start is queued, then takes it off the queue. Peek leaves the start
	 * in place and get removes it, so each call returns a different start.
	 */
	static Intent nextIntent()
	{
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Object shown(EvieActivity a)
	{
		return a.getSupportFragmentManager().findFragmentById(R.id.evie_content);
	}

	/**
	 * Resets the last toast first, so a toast read after open comes from this load and not an
	 * earlier one.
	 */
	static void open(EvieActivity a, int templateId, int moduleId)
	{
		ShadowToast.reset();
		PageRouter.loadPage(a, a, templateId, moduleId, null, 0, 0);
		TestApp.idle(300);
	}

	@Test
	public void documentModesAskEmailOrDeviceAndRouteTheRest() throws Exception
	{
		EvieActivity a = TestApp.launch();

		// Mode 0: Email / On Device; Email prompts for an address and the server gets the request.
		open(a, 10, 941);
		ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
		assertEquals("Document\nWould you like to view this document on this device, or send a copy to your email address?\nEmail\nOn Device\n",
				TestApp.texts(choice.getWindow().getDecorView()));
		// Taken before the tap, so once the count grows past it, the new request is the record at
		// index sent.
		int sent = count("Email/Document");
		choice.findViewById(R.id.choice_first).performClick();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// The prompt's custom view is the address field.
		EditText address = (EditText) shadowOf(prompt).getView();
		address.setText("me@example.com");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> count("Email/Document") > sent);
		assertEquals(941, StandInServer.records("Email/Document").getJSONObject(sent).getInt("documentId"));
		assertEquals("me@example.com", StandInServer.records("Email/Document").getJSONObject(sent).getString("email"));
		await(() -> "Document sent".equals(ShadowToast.getTextOfLatestToast()));
		// An empty address is refused.
		open(a, 10, 941);
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_first).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast can arrive after the click returns, so it is awaited before being asserted.
		await(() -> "Unable to send document".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Unable to send document", ShadowToast.getTextOfLatestToast());

		// Mode 1, On Device: the URL of field 43 is opened.
		open(a, 10, 942);
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_second).performClick();
		Intent view = nextIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());

		// Mode 2 (and 3) show the attachment page.
		setAttribute(a, 10, 941, 42, "2");
		open(a, 10, 941);
		await(() -> shown(a) instanceof AttachmentPage);
		assertTrue(shown(a) instanceof AttachmentPage);

		// Mode 5 opens the page it names, and refuses itself.
		setAttribute(a, 10, 941, 42, "5");
		setAttribute(a, 10, 941, 43, "522");
		setAttribute(a, 10, 941, 44, "39");
		open(a, 10, 941);
		await(() -> shown(a) instanceof PageScreen);
		assertTrue(shown(a) instanceof PageScreen);
		// Fields 43 and 44 now name template 10 and module 941, the document itself.
		setAttribute(a, 10, 941, 43, "10");
		setAttribute(a, 10, 941, 44, "941");
		open(a, 10, 941);
		// Not awaited: the refusal toast is expected by the time open's idle has ended.
		assertEquals("Infinite Document Loop Not Advised...", ShadowToast.getTextOfLatestToast());

		// Mode 100 runs the action of field 44 (2: a link) on field 43.
		setAttribute(a, 10, 941, 42, "100");
		setAttribute(a, 10, 941, 43, "https://example.com/agenda");
		setAttribute(a, 10, 941, 44, "2");
		open(a, 10, 941);
		assertEquals("https://example.com/agenda", nextIntent().getDataString());

		// A mode not listed, such as 4, is an error.
		setAttribute(a, 10, 941, 42, "4");
		open(a, 10, 941);
		assertEquals("Error Loading Document", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void actionMapSessionAndOptionPagesStartTheirTargets() throws Exception
	{
		EvieActivity a = TestApp.launch();
		// Drops the activity starts queued by the launch, so the first nextIntent below returns a
		// start caused by this test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// 405: action type of field 180 on field 2; 508: the YouTube link of field 110.
		open(a, 405, 17);
		// The opened link is an asset URL, checked by its ending only.
		assertTrue(nextIntent().getDataString().endsWith("assets/social/site.html"));
		open(a, 508, 25);
		assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", nextIntent().getDataString());

		// 504: the phone mapping activity with the module's ids; it says maps are missing and leaves.
		open(a, 504, 22);
		Intent map = nextIntent();
		assertEquals(PhoneMappingActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(22, map.getIntExtra("moduleId", 0));
		assertEquals(504, map.getIntExtra("templateId", 0));
		// setup takes the activity through create, start and resume with the captured intent,
		// which is where it shows its toast and finishes.
		PhoneMappingActivity mapping = Robolectric.buildActivity(PhoneMappingActivity.class, map).setup().get();
		assertEquals("Here maps has not been included with this build", ShadowToast.getTextOfLatestToast());
		assertTrue(mapping.isFinishing());
		// The device, not the host's loading state, picks the mapping activity.
		a.setProgressVisible("Loading", true);
		open(a, 504, 22);
		assertEquals(PhoneMappingActivity.class.getName(), nextIntent().getComponent().getClassName());
		a.setProgressVisible(null, false);

		// 523: the session activity shows the session's questions from the server and wants all answered.
		open(a, 523, 40);
		Intent session = nextIntent();
		assertEquals(40, session.getIntExtra("moduleId", 0));
		InteractiveSessionActivity questions = Robolectric.buildActivity(InteractiveSessionActivity.class, session).setup().get();
		// Waits for the question list to exist and for a text from the server's questions to
		// appear, since the questions are filled in after setup.
		await(() -> questions.findViewById(R.id.session_questions) != null && TestApp.texts(questions.findViewById(R.id.session_questions)).contains("Cloud"));
		String text = TestApp.texts(questions.findViewById(R.id.session_questions));
		assertTrue(text, text.contains("What did you think of the keynote?") && text.contains("Rate the venue") && text.contains("Design"));
		// Submitting with nothing answered is refused with a toast.
		questions.findViewById(R.id.session_submit).performClick();
		assertEquals("Please answer every question", ShadowToast.getTextOfLatestToast());

		// 518: the options dialog lists the module's pages; a choice opens it.
		TestApp.project(a, "INSERT INTO res_module (module_id, template_id, parent_module_id, parent_template_id, group_id, sort_order, enabled) VALUES (?, ?, ?, ?, 0, 1, 1)", 961, 522, 35, 518);
		// Attribute 1 of the new module is the label the dialog lists.
		setAttribute(a, 522, 961, 1, "Option News");
		open(a, 518, 35);
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals("Page Options\nOption News\n", TestApp.texts(options.getWindow().getDecorView()));
		ListView list = ((AlertDialog) options).getListView();
		// Taps the only entry, at position 0.
		shadowOf(list).performItemClick(0);
		await(() -> shown(a) instanceof PageScreen);
		assertTrue(shown(a) instanceof PageScreen);
	}
}
