/*
 * Runs the app's network jobs against StandInServer: the project update and file sync, profile
 * checks, the profile filter, alerts, events, forecasts, the social lookup, push registration,
 * image loading and document download, with the failure paths run under withoutServer. Each job
 * reports through a small subclass whose callback calls deliver, while the test thread waits in
 * awaitResult; the flag is reset there so the same fields serve the next call.
 * StandInServer.records exposes the request bodies the server received, and last reads the newest
 * one to check what the client sent.
 */
package au.com.welvavan.evie.Models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static au.com.welvavan.evie.TestApp.await;
import static au.com.welvavan.evie.TestApp.withoutServer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.ProfilePage;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.tasks.AlertsTask;
import au.com.welvavan.evie.Models.tasks.AsyncRequest;
import au.com.welvavan.evie.Models.tasks.EventsTask;
import au.com.welvavan.evie.Models.tasks.ForecastTask;
import au.com.welvavan.evie.TestApp;
import standin.StandInServer;

/**
 * Network jobs 1, 4, 11-14, 18, 22, 26 and 27 against the stand-in server, with their failure paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest
{
	/**
	 * Context returned by TestApp.prepare for the test delegate.
	 */
	Context ctx;
	/**
	 * Holds the latest delivered value. A separate flag is needed because null is itself a valid
	 * result of some failure paths.
	 */
	final Object[] result = new Object[1];
	boolean delivered;

	@Before
	public void setUp()
	{
		ctx = TestApp.prepare(TestApp.DELEGATE_ID);
		DatabasePaths.ensureProjectDatabase(ctx, DatabasePaths.projectDatabasePath(ctx));
	}

	void deliver(Object value)
	{
		result[0] = value;
		delivered = true;
	}

	Object awaitResult()
	{
		await(() -> delivered);
		// Fails clearly if await gave up before any callback arrived.
		assertTrue("no result delivered", delivered);
		// Reset so the next job waits for its own delivery instead of reading this one.
		delivered = false;
		return result[0];
	}

	void update()
	{
		// Runs the whole update, waits for its completion callback, then drops cached settings so
		// later reads see the updated rows.
		DatabaseUpdater.requestUpdate(ctx, () -> deliver("done"));
		awaitResult();
		AppSettings.clearCache();
	}

	static JSONObject last(String call) throws Exception
	{
		// The newest request body for the call; with no recorded request the index is -1 and
		// getJSONObject throws.
		JSONArray records = StandInServer.records(call);
		return records.getJSONObject(records.length() - 1);
	}

	class Alerts extends AlertsTask
	{
		Alerts() { super(ctx); }
		/**
		 * Each subclass below only forwards its result to deliver.
		 */
		@Override public void onLoaded(JSONArray alerts) { deliver(alerts); }
	}

	class Events extends EventsTask
	{
		Events(String url, boolean tryCache) { super(url, tryCache); }
		@Override public void onLoaded(JSONArray data) { deliver(data); }
	}

	class Forecasts extends ForecastTask
	{
		Forecasts(ArrayList<ContentRequest> contents) { super(ctx, contents); }
		@Override public void onLoaded(ArrayList<JSONObject> forecasts) { deliver(forecasts); }
	}

	class Filter extends AsyncRequest
	{
		Filter(JSONObject input) { super(ApiUrls.profileFilterUrl, input); }
		@Override public void onResult(ArrayList<ResourceEntry> resources) { deliver(resources); }
	}

	@Test
	public void startUpdatesTheProjectAndSyncsItsFiles() throws Exception
	{
		// A stored library that differs from the server's copy is fetched again.
		File library = new File(AppStorage.getDirectory(ctx), "gallery_lib.eel");
		// Content that differs from the server's copy forces the update to fetch the library
		// again.
		Files.write(library.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		update();
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/assets/libraries/gallery_lib.eel").toPath()), Files.readAllBytes(library.toPath()));

		// The first update leaves control at {2, 0, 2}, and its Major request sent -1 as the first
		// version.
		assertArrayEquals(new int[] {2, 0, 2}, DatabaseUpdater.loadVersions(ctx));
		assertEquals(-1, last("Update/Major").getJSONArray("versions").getInt(0));
		assertEquals("Latest News", AppSettings.getInstance(ctx).getString(522, 39, 1));
		assertFalse(AppStorage.getString(ctx, "KEY_LATEST_UPDATE").isEmpty());
		assertNotNull(AppStorage.getFile(ctx, "3.elf"));
		assertNotNull(PageRouter.loadPageInfo(ctx, 6));
		assertTrue(ImageLoader.isImageCached("banner_home.png", ctx));
		assertTrue(ImageLoader.isImageCached("bg_home.png", ctx));

		// An up-to-date client asks for the minor update from its version and gets no SQL.
		int before = StandInServer.records("Update/Minor").length();
		update();
		// A second update sends exactly one more Minor request, starting from version 2.
		assertEquals(before + 1, StandInServer.records("Update/Minor").length());
		assertEquals(2, last("Update/Minor").getJSONArray("versions").getInt(0));
		// Unchanged versions show that no SQL was applied.
		assertArrayEquals(new int[] {2, 0, 2}, DatabaseUpdater.loadVersions(ctx));
	}

	@Test
	public void profileCheckOpensRetriesOrSaysNoServer()
	{
		EvieActivity activity = TestApp.launch();

		// With the valid delegate, loading page (140, 13) ends on a ProfilePage in the content
		// container.
		PageRouter.loadPage(activity, activity, 140, 13, null, 0, 0);
		await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.evie_content) instanceof ProfilePage);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.evie_content) instanceof ProfilePage);

		// The unknown delegate "d-999" fails verification, which shows as a dialog instead of the
		// page.
		TestApp.prepare("d-999");
		PageRouter.loadPage(activity, activity, 140, 13, null, 0, 0);
		await(() -> ShadowDialog.getLatestDialog() != null && shownText("Your profile could not be verified"));
		assertTrue(shownText("Your profile could not be verified"));

		// With the server unreachable, the connection message is shown instead.
		withoutServer(() -> {
			PageRouter.loadPage(activity, activity, 140, 13, null, 0, 0);
			await(() -> shownText("Unable to contact the server"));
		});
		assertTrue(shownText("Unable to contact the server"));
	}

	/**
	 * True only when the latest dialog is an AlertDialog that is still showing and whose message
	 * view contains the text.
	 */
	static boolean shownText(String text)
	{
		if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing())
			return false;
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		return message != null && message.getText().toString().contains(text);
	}

	@Test
	public void profileFilterListsTheStoredProfilesAmongTheIds() throws Exception
	{
		// Of the two ids asked for, only "d-100" is stored, so a single entry comes back.
		JSONObject input = AppSettings.createRequestJson(ctx, 2).put("profiles", new JSONArray().put("d-100").put("nobody"));
		new Filter(input).execute();
		@SuppressWarnings("unchecked")
		ArrayList<ResourceEntry> found = (ArrayList<ResourceEntry>) awaitResult();

		assertEquals(1, found.size());
		assertEquals("Alex Morgan", found.get(0).label);
		assertEquals("d-100", found.get(0).address);
		assertEquals("speaker_alex.png", found.get(0).localPath);
	}

	@Test
	public void alertsComeFromTheServer() throws Exception
	{
		new Alerts().execute();
		JSONArray alerts = (JSONArray) awaitResult();

		assertEquals(2, alerts.length());
		assertEquals("Keynote moved to Hall B", alerts.getJSONObject(0).getString("headline"));
		// The alerts request carries the current project id.
		assertEquals(TestApp.PROJECT_ID, last("Notification/All").getString("projectId"));
	}

	@Test
	public void eventsComeFromTheModuleUrlAndFallBackToTheLastCopy() throws Exception
	{
		update();
		// The events URL is read from attribute (13, 30, 2), which the update fills in.
		String url = AppSettings.getInstance(ctx).getString(13, 30, 2);
		new Events(url, true).execute();
		JSONArray events = (JSONArray) awaitResult();
		assertEquals("Harbour Tech Summit", events.getJSONObject(0).getString("EventName"));
		// WebLink is resolved against the server address taken from the "evie.server" system
		// property.
		assertEquals(System.getProperty("evie.server") + "assets/social/site.html", events.getJSONObject(0).getString("WebLink"));

		// Offline, tryCache true returns the last copy of 2 events, while tryCache false delivers
		// null.
		withoutServer(() -> {
			new Events(url, true).execute();
			assertEquals(2, ((JSONArray) awaitResult()).length());
			new Events(url, false).execute();
			assertNull(awaitResult());
		});
	}

	@Test
	public void forecastsComeInContentOrderWithTheirModuleIds() throws Exception
	{
		update();
		ArrayList<ContentRequest> locations = new ArrayList<>();
		// Requested as 242 then 241; the results keep that order and carry the moduleId.
		locations.add(new ContentRequest(242, 6));
		locations.add(new ContentRequest(241, 6));
		new Forecasts(locations).execute();
		@SuppressWarnings("unchecked")
		ArrayList<JSONObject> forecasts = (ArrayList<JSONObject>) awaitResult();

		assertEquals(2, forecasts.size());
		assertEquals(242, forecasts.get(0).getInt("moduleId"));
		assertEquals("Windy", forecasts.get(0).getJSONObject("currently").getString("summary"));
		assertEquals(241, forecasts.get(1).getInt("moduleId"));

		// One location the service does not know (404) fails the whole load.
		locations.add(new ContentRequest(999, 6));
		new Forecasts(locations).execute();
		// The load delivers null, not the forecasts that did succeed.
		assertNull(awaitResult());
	}

	@Test
	public void linkedInLookupOpensTheIdOrTheSearchUrl() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExternalIntents.openLinkedIn(activity, "Alex Morgan");
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The name reaches the server in lower case; a known name opens the profile URL with its
		// id, and an unknown one opens the search URL with a plus-encoded query.
		assertEquals("alex morgan", last("SocialMedia/LinkedInId").getString("supplied"));
		assertTrue(opened.getDataString().endsWith("profile.html?id=1234567"));

		ExternalIntents.openLinkedIn(activity, "Jo Bloggs");
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("search.html?q=jo+bloggs"));
	}

	@Test
	public void pushRegistrationReachesTheServerAndKeepsItsState() throws Exception
	{
		// registerDevice returns true and sends both the push token and the delegate id.
		assertTrue(PushRegistration.registerDevice(ctx, "push-token-1"));
		JSONObject sent = last("Notification/Register");
		assertEquals("push-token-1", sent.getString("pushId"));
		assertEquals(TestApp.DELEGATE_ID, sent.getString("delegateId"));

		PushRegistration.saveRegistrationState(ctx, true, true, "push-token-1");
		assertEquals("push-token-1", new PushRegistration(ctx).getRegistrationId());

		// Offline, registerDevice returns false; the lambda wraps its checked exception so that a
		// thrown one fails the test.
		withoutServer(() -> {
			try
			{
				assertFalse(PushRegistration.registerDevice(ctx, "push-token-2"));
			}
			catch (Exception e)
			{
				throw new AssertionError(e);
			}
		});
	}

	// Job 29: images come from the server, and again once the cached copy has been collected.
	@Test
	public void imageLoaderFetchesAndReloadsCollectedImages()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AsyncImageLoader loader = new AsyncImageLoader(activity);
		String url = ApiUrls.imagesUrl + "stand_a1.png";
		ImageView first = new ImageView(activity), second = new ImageView(activity);
		loader.loadImage(url, first);
		await(() -> first.getDrawable() != null);
		assertNotNull(first.getDrawable());
		// An empty SoftReference makes the cached bitmap look collected, so the second load must
		// fetch it again.
		loader.bitmapCache.put(url, new SoftReference<Bitmap>(null));
		loader.loadImage(url, second);
		await(() -> second.getDrawable() != null);
		assertNotNull(second.getDrawable());
	}

	@Test
	public void pdfLinksAreDownloadedAndOpened()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The document is downloaded to a file and opened through a file URI with type
		// application/pdf.
		ExternalIntents.openAttachment(activity, ApiUrls.documentsUrl + "venue_guide.pdf");
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/pdf", opened.getType());
		assertTrue(new File(URI.create(opened.getDataString())).length() > 0);

		ExternalIntents.openAttachment(activity, ApiUrls.documentsUrl + "missing.pdf");
		// A missing document ends in a toast, not an intent.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Unable to load document", ShadowToast.getTextOfLatestToast());
	}
}
