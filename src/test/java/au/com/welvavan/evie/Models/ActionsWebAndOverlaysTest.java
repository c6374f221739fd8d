/*
 * Drives the app's link, action, web-dialog, overlay, map and media paths under Robolectric and
 * checks what each one produces: the next started intent, a toast, a dialog or the fragment now
 * shown. The static helpers share one pattern. next() runs the looper briefly and pops the last
 * started activity from the application shadow, so each call consumes one intent, and a leftover
 * launch intent must be drained before the first check. link() reduces any outcome to one
 * comparable string. Every test starts from its own TestApp.launch() and shares no fields with the
 * others.
 */
package au.com.welvavan.evie.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.CoreAchievementOverlay;
import au.com.welvavan.evie.Core.PageLinkClickListener;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Core.pager.LinkPage;
import au.com.welvavan.evie.Core.pager.PageScreen;
import au.com.welvavan.evie.SharedUI.VideoPlayerActivity;
import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Views.ActionSheet;
import au.com.welvavan.evie.Views.FullImageView;
import au.com.welvavan.evie.Views.HereMaps;
import au.com.welvavan.evie.Views.WebDialog;
import au.com.welvavan.evie.pages.AttachmentPage;

/** Jobs 17 (links), 19 (web), 20 (overlay), 21 (maps), 22 (image, video) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ActionsWebAndOverlaysTest
{
	/**
	 * Idles 100 ms so posted work can start its activity, then pops the next started intent; the
	 * result is null when nothing was started, which the tests use to prove that an action did
	 * nothing.
	 */
	static Intent next()
	{
		TestApp.idle(100);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The fragment currently in the evie_content container, or null when none is attached.
	 */
	static Object shown(EvieActivity a)
	{
		return a.getSupportFragmentManager().findFragmentById(R.id.evie_content);
	}

	/**
	 * Waits for a PageScreen, then tests again, so the result reflects the state after waiting
	 * whatever await does when its condition never holds.
	 */
	static boolean showsPageScreen(EvieActivity a)
	{
		TestApp.await(() -> shown(a) instanceof PageScreen);
		return shown(a) instanceof PageScreen;
	}

	/**
	 * Clears earlier toasts so an old one cannot answer, fires the listener with a null view, and
	 * flattens the outcome: the toast text when no intent started, the short class name plus
	 * extras for an explicit intent, otherwise the data string. For example, type 1 with "Town
	 * Hall" yields the maps URL ending in daddr=Town+Hall.
	 */
	static String link(ScreenFragment owner, int type, String args)
	{
		ShadowToast.reset();
		new PageLinkClickListener(owner, type, args).onClick(null);
		Intent intent = next();
		return intent == null ? ShadowToast.getTextOfLatestToast() : intent.getComponent() != null ? intent.getComponent().getShortClassName() + intent.getExtras() : intent.getDataString();
	}

	@Test
	public void linkRowsAndSocialButtonsStartTheirIntents()
	{
		EvieActivity a = TestApp.launch();
		PageRouter.loadPage(a, a, 501, 19, null, 0, 0);
		TestApp.await(() -> shown(a) instanceof LinkPage);
		ScreenFragment home = (ScreenFragment) shown(a);
		// Drains the intent left by launch and page loading so that the first link() call reads
		// only its own intent.
		next();

		assertEquals("http://maps.google.com/maps?daddr=Town+Hall", link(home, 1, "Town Hall"));
		assertEquals("geo:-33.5,151.2?q=-33.5,151.2()", link(home, 6, "-33.5,151.2"));
		// Type 7 starts an explicit component, so link() returns the class name followed by the
		// extras; only the prefix is fixed.
		assertTrue(link(home, 7, "-33.5,151.2").startsWith("au.com.welvavan.evie.Views.HereMaps"));
		assertEquals("https://example.com/x", link(home, 9, "2,https://example.com/x"));
		// Two coordinates and four coordinates select different flags in the same map intent.
		assertTrue(link(home, 10, "1,2").contains("routeFromUserPosition=true"));
		assertTrue(link(home, 10, "1,2,3,4").contains("addMarkerAtFocusPoint=true"));
		assertEquals("http://maps.google.com/maps", link(home, 11, "1,2"));
		assertEquals("http://maps.google.com/maps?saddr=1,2&daddr=3,4", link(home, 12, "1,2,3,4"));
		// Arguments that types 3, 6 and 9 cannot use, and the unlisted type 99, all end in the
		// same toast instead of an intent.
		for (int type : new int[] {3, 6, 9, 99})
			assertEquals("Unable to load page", link(home, type, "x"));

		// 4 asks first, then dials; 5 offers the mail apps.
		new PageLinkClickListener(home, 4, "+61255501234").onClick(null);
		// No intent starts until the question is confirmed; pressing the positive button is what
		// starts ACTION_DIAL.
		AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+61255501234", dial.getDataString());
		new PageLinkClickListener(home, 5, "info@example.com").onClick(null);
		Intent mail = next();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The chooser wraps the mail intent in EXTRA_INTENT, so the recipient is read from the
		// inner intent's data.
		assertEquals("info@example.com", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

		// 2 and 3 open pages in the app.
		new PageLinkClickListener(home, 2, "https://example.com/page").onClick(null);
		// Types 2 and 3 start no activity, so the test idles and inspects the shown fragment
		// instead of calling next().
		TestApp.idle(300);
		assertTrue(shown(a) instanceof AttachmentPage);
		new PageLinkClickListener(home, 3, "522,39").onClick(null);
		assertTrue(showsPageScreen(a));

		// Action types: 6 plays a video, 7 opens the link, a type not listed does nothing.
		ExternalIntents.handleAction(a, 0, 6, "https://example.com/v.mp4", "");
		assertEquals("https://example.com/v.mp4", next().getStringExtra("videoAddress"));
		ExternalIntents.handleAction(a, 0, 7, "https://example.com/y", "");
		assertEquals("https://example.com/y", next().getDataString());
		ExternalIntents.handleAction(a, 0, 3, "https://example.com/z", "");
		// A null intent proves that action type 3 starts nothing.
		assertNull(next());

		// A bare view is enough as the click target for each social listener.
		View button = new View(a);
		// Each row holds the type, the value and the expected data: 4 and 5 turn a short value
		// into a full address, while 8 passes its address through unchanged.
		String[][] social = {{"4", "evie", "https://www.facebook.com/evie"}, {"5", "@abc", "twitter://user?screen_name=abc"}, {"8", "https://example.com/s", "https://example.com/s"}};
		for (String[] s : social)
		{
			new ActionClickListener(Integer.parseInt(s[0]), s[1]).onClick(button);
			assertEquals(s[2], next().getDataString());
		}
	}

	@Test
	public void webPagesHandTheirMessagesAndMenu() throws Exception
	{
		EvieActivity a = TestApp.launch();
		final boolean[] finished = {false};
		// The anonymous subclass records the isFinish flag passed to onDismiss, so the test can
		// tell a finished close from a plain dismiss.
		WebDialog dialog = new WebDialog(a, "https://example.com/form", false)
		{
			@Override
			protected void onDismiss(boolean isFinish)
			{
				finished[0] = isFinish;
			}
		};
		WebView web = dialog.findViewById(R.id.web_view);
		assertEquals("https://example.com/form", shadowOf(web).getLastLoadedUrl());
		// The client is called directly, so each callback URL is handled without any page
		// navigation.
		WebViewClient client = shadowOf(web).getWebViewClient();

		// Callback URLs are consumed, returning true, and the refresh message reloads the web view
		// exactly once.
		assertTrue(client.shouldOverrideUrlLoading(web, "callback:{\"type\":\"refresh\"}"));
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Without enablePage other links leave the app.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/other"));
		assertEquals("https://example.com/other", next().getDataString());

		// Settings 20 and 21 give the menu both actions.
		dialog.findViewById(R.id.web_menu).performClick();
		ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
		// The sheet's rows are the first child of its content view; TestApp.texts joins their
		// labels, each followed by a newline.
		ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Refresh View\nOpen content in browser\nCancel\n", TestApp.texts(rows));
		// The second row, "Open content in browser", closes the sheet and opens the dialog's own
		// URL.
		rows.getChildAt(1).performClick();
		assertFalse(sheet.isShowing());
		assertEquals("https://example.com/form", next().getDataString());

		client.shouldOverrideUrlLoading(web, "callback:{\"type\":\"externalweb\",\"url\":\"https://example.com/ext\"}");
		assertEquals("https://example.com/ext", next().getDataString());
		client.shouldOverrideUrlLoading(web, "callback:{\"type\":\"showmap\",\"latitude\":\"1.5\",\"longitude\":\"2.5\"}");
		assertEquals("http://maps.google.com/maps?daddr=1.5,2.5", next().getDataString());
		client.shouldOverrideUrlLoading(web, "callback:{\"type\":\"displaypopup\",\"url\":\"/Page/Help\"}");
		WebDialog popup = (WebDialog) ShadowDialog.getLatestDialog();
		// A relative popup URL is resolved against ApiUrls.apiBase without its leading slash:
		// "/Page/Help" becomes apiBase + "Page/Help".
		assertEquals(ApiUrls.apiBase + "Page/Help", shadowOf((WebView) popup.findViewById(R.id.web_view)).getLastLoadedUrl());
		popup.dismiss();
		client.shouldOverrideUrlLoading(web, "callback:{\"type\":\"content\",\"templateId\":522,\"moduleId\":39}");
		assertTrue(showsPageScreen(a));

		// An encoded "success" closes the dialog as finished.
		assertTrue(client.shouldOverrideUrlLoading(web, "callback:%7B%22type%22%3A%22success%22%7D"));
		assertFalse(dialog.isShowing());
		// Idles so that any work posted by the dismissal runs before the flag is read.
		TestApp.idle(50);
		assertTrue(finished[0]);
	}

	@Test
	public void alertBroadcastOpensTheOverlayThatATapOrTheTimerCloses()
	{
		EvieActivity a = TestApp.launch();
		next();
		// The broadcast action is the package name plus ".ALERT"; the string extra "7" reaches the
		// overlay intent as the int 7.
		a.sendBroadcast(new Intent(a.getPackageName() + ".ALERT").putExtra("moduleId", "7"));
		Intent overlay = next();
		assertEquals(CoreAchievementOverlay.class.getName(), overlay.getComponent().getClassName());
		assertEquals(7, overlay.getIntExtra("moduleId", 0));

		// An overlay built from the same intent finishes at once when its root view is tapped.
		CoreAchievementOverlay shownOverlay = Robolectric.buildActivity(CoreAchievementOverlay.class, overlay).setup().get();
		shownOverlay.findViewById(R.id.achievement_overlay).performClick();
		assertTrue(shownOverlay.isFinishing());

		CoreAchievementOverlay timed = Robolectric.buildActivity(CoreAchievementOverlay.class, overlay).setup().get();
		assertFalse(timed.isFinishing());
		// A second overlay stays open until the main looper advances 1100 ms, so its timer closes
		// it within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(timed.isFinishing());
	}

	@Test
	public void mapScreensSayMapsAreMissingAndLeave()
	{
		EvieActivity a = TestApp.launch();
		// Drains the launch intent so that next() returns the map intent started by openLocation.
		next();
		ExternalIntents.openLocation(a, "1.5", "2.5");
		Intent map = next();
		// HereMaps shows its toast and finishes during setup, with no user action.
		HereMaps here = Robolectric.buildActivity(HereMaps.class, map).setup().get();
		assertEquals("Here maps has not been included with this build", ShadowToast.getTextOfLatestToast());
		assertTrue(here.isFinishing());
	}

	@Test
	public void imageAndVideoViewersShowTheirFiles() throws Exception
	{
		EvieActivity a = TestApp.launch();
		File image = new File(a.getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(image))
		{
			// The file holds three bytes rather than a real image; the checks touch only the
			// caption and the rotate button.
			out.write(new byte[] {1, 2, 3});
		}
		FullImageView viewer = Robolectric.buildActivity(FullImageView.class, new Intent(a, FullImageView.class)
				.putExtra("imageUrl", image.getAbsolutePath()).putExtra("imageDesc", "Stand A1")).setup().get();
		assertEquals("Stand A1", ((TextView) viewer.findViewById(R.id.description)).getText().toString());
		// In this setup a click on rotateBtn finishes the viewer.
		viewer.findViewById(R.id.rotateBtn).performClick();
		assertTrue(viewer.isFinishing());

		// Drains any pending intent so that next() returns the one started by openAttachment.
		next();
		ExternalIntents.openAttachment(a, "https://example.com/clip.mp4");
		Intent video = next();
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
		ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals("https://example.com/clip.mp4", shadow.getVideoURIString());
		// The START state shows that playback began during setup.
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
	}
}
