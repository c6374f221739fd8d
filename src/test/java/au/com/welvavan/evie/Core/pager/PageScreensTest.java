/*
 * Opens each kind of page screen through PageRouter.loadPage from a freshly launched app. It
 * checks what the screen shows and what its rows, buttons and dialogs do against StandInServer's
 * data. The two open helpers differ in wait and strictness: the two-argument form idles 300 ms and
 * returns whatever is shown, while the three-argument form idles 1500 ms and requires that exact
 * class. Content that arrives later is polled with waitFor or TestApp.await. TestApp.withoutServer
 * runs a block with the server unreachable to reach the error and cached paths.
 */
package au.com.welvavan.evie.Core.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.HeaderHeightListener;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.ProfilePage;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Core.tools.CalendarPage;
import au.com.welvavan.evie.Core.tools.ChatPage;
import au.com.welvavan.evie.Core.tools.ReportPage;
import au.com.welvavan.evie.Core.tools.SurveyPage;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ExternalIntents;
import au.com.welvavan.evie.Models.ItemGroup;
import au.com.welvavan.evie.Models.LinedEditText;
import au.com.welvavan.evie.Models.ModuleQueries;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItemStore;
import au.com.welvavan.evie.SharedUI.AboutDialog;
import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Views.FeedbackEditText;
import au.com.welvavan.evie.Views.FeedbackImage;
import au.com.welvavan.evie.Views.FeedbackMultiSelect;
import au.com.welvavan.evie.Views.ItemGridLayout;
import au.com.welvavan.evie.pages.AttachmentPage;
import au.com.welvavan.evie.pages.BannerPage;
import au.com.welvavan.evie.pages.DividerPage;
import au.com.welvavan.evie.pages.DownloadPage;
import au.com.welvavan.evie.pages.MenuPage;
import au.com.welvavan.evie.pages.PagerPage;
import au.com.welvavan.evie.pages.ProgressPage;
import au.com.welvavan.evie.pages.SpacerPage;
import au.com.welvavan.evie.pages.TablePage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Jobs 5 (attachment page) and 7-16: the page screens opened through PageRouter from the started app,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PageScreensTest
{
    /**
     * Replaced before every test by start.
     */
    EvieActivity activity;

    @Before
    public void start()
    {
        activity = TestApp.launch();
    }

    Fragment current()
    {
        return activity.getSupportFragmentManager().findFragmentById(R.id.evie_content);
    }

    Fragment open(int templateId, int moduleId)
    {
        PageRouter.loadPage(activity, activity, templateId, moduleId, null, 0, 0);
        TestApp.idle(300);
        return current();
    }

    /**
     * Compares with getClass equality, so a subclass of screen fails the check.
     */
    Fragment open(int templateId, int moduleId, Class<?> screen)
    {
        PageRouter.loadPage(activity, activity, templateId, moduleId, null, 0, 0);
        TestApp.idle(1500);
        assertEquals(screen, current().getClass());
        return current();
    }

    /**
     * Measures and lays out the fragment's root at exactly 1080 by 1920 pixels before collecting
     * its texts. The fragment must already have a view, since root is used without a null check.
     */
    String texts(Fragment f)
    {
        View root = f.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return TestApp.texts(root);
    }

    /** Waits until the current screen shows text; returns its texts. */
    String waitFor(String text)
    {
        TestApp.await(() -> TestApp.texts(current().getView()).contains(text));
        return TestApp.texts(current().getView());
    }

    static String day(int offset)
    {
        // The long literal keeps the product in long: 400 days is 34,560,000,000 ms, far past the
        // int limit of 2,147,483,647. SimpleDateFormat uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    View withTag(ViewGroup list, Object tag)
    {
        // Compares with tag.equals, so a boxed 0 matches an Integer tag of 0. Returns null when no
        // direct child carries the tag.
        for (int i = 0; i < list.getChildCount(); i++)
            if (tag.equals(list.getChildAt(i).getTag()))
                return list.getChildAt(i);
        return null;
    }

    @Test
    public void job7_listsShowContentsWithSeparatorsAndOpenThem()
    {
        ListScreen list = (ListScreen) open(100, 10);
        // The two-argument open does not check the class, so it is asserted here to rule out
        // ListScreen subclasses.
        assertEquals(ListScreen.class, list.getClass());
        // three rows, a separator between each two
        assertEquals(5, list.listView.getChildCount());
        // Waits for one row's text, then checks another row's text in the same snapshot.
        assertTrue(waitFor("Closing Panel").contains("Opening Keynote"));

        // Child 0 is a row, not a separator, so the tap opens its page.
        list.listView.getChildAt(0).performClick();
        TestApp.idle(300);
        assertTrue(current() instanceof PageScreen);
        assertTrue(waitFor("Welcome to the Harbour Tech Summit.").contains("Welcome to the Harbour Tech Summit."));

        ItemListScreen items = (ItemListScreen) open(101, 11);
        // row, separator, spacer, row
        assertEquals(4, items.listView.getChildCount());
        String t = TestApp.texts(items.getView());
        assertTrue(t.contains("Alex Morgan") && t.contains("Sam Lee"));
    }

    @Test
    public void job8_gridShowsItemsBulletsAndOpensTappedItem()
    {
        ItemGridScreen grid = (ItemGridScreen) open(510, 27);
        // the spacer header and two items
        assertEquals(3, grid.gridView.getAdapter().getCount());
        // Builds the view for position 2, the second item, straight from the adapter, since
        // position 0 is the spacer header.
        View row = grid.gridView.getAdapter().getView(2, null, grid.gridView);
        assertEquals("Stand B2\nNorthwind Labs\n", TestApp.texts(row));
        // The thumbnail comes from the image store in place of the blank one.
        ImageView thumbnail = row.findViewById(R.id.list_image);
        // The thumbnail is replaced asynchronously, so it is polled until a bitmap appears.
        TestApp.await(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);

        // The click goes through the grid's item listener with the same position, so the item at 2
        // opens.
        grid.gridView.performItemClick(row, 2, 0);
        TestApp.idle(300);
        assertTrue(current() instanceof PageScreen);
        assertEquals(912, ((PageScreen) current()).getModuleId());

        // Module 76 lists its items as bullet points
        TestApp.project(activity, "INSERT INTO res_module (module_id, template_id, parent_module_id, parent_template_id, group_id, sort_order, enabled) VALUES (977, 900, 76, 510, 0, 1, 1)");
        TestApp.project(activity, "INSERT INTO res_attribute (template_id, module_id, attribute_id, value) VALUES (900, 977, 1, 'Bring your badge')");
        // Built and configured by hand with template 510's layout and module 76, then shown
        // directly, without going through PageRouter's routing.
        ItemGridScreen bullets = new ItemGridScreen();
        bullets.configure(PageRouter.loadPageInfo(activity, 510), 76);
        activity.replaceFragment(bullets, 0, true);
        TestApp.idle(300);
        // Position 1 is the first item, after the spacer header at 0.
        View bullet = bullets.gridView.getAdapter().getView(1, null, bullets.gridView);
        assertEquals("Q", ((TextView) bullet.findViewById(R.id.generic_bulletpoint_left)).getText().toString());
        assertEquals("Bring your badge", ((TextView) bullet.findViewById(R.id.generic_bulletpoint_right)).getText().toString());

        // A module without items hides the grid
        ItemGridScreen empty = new ItemGridScreen();
        // Module 4242 has no children, so the grid is hidden rather than left showing nothing.
        empty.configure(PageRouter.loadPageInfo(activity, 510), 4242);
        activity.replaceFragment(empty, 0, true);
        TestApp.idle(300);
        assertEquals(View.GONE, empty.gridView.getVisibility());
    }

    @Test
    public void job9_pagerOpensOnTodayShowsSelectionsAndMonthSections()
    {
        // Moves 906 and 907 400 days into the past and 908 to today, so the pager's opening page
        // is the one dated today.
        TestApp.project(activity, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id IN (906, 907)", day(-400));
        TestApp.project(activity, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id = 908", day(0));
        // Marks 907 as selected in the user store before the screen loads, so the screen's cached
        // copy must show the selection.
        au.com.welvavan.evie.Models.content.UserItem selected = UserItemStore.get(activity, new ContentRequest(907, 900));
        selected.selected = true;
        selected.save(activity);

        ParallaxPagerFragment items = (ParallaxPagerFragment) open(20, 14);
        // 50, 906, 907 and 908: the page of 908, dated today, opens
        assertEquals(4, items.viewPager.getAdapter().getCount());
        // Index 3 is 908, the last of the four pages, chosen because it is dated today.
        assertEquals(3, items.viewPager.getCurrentItem());
        assertTrue(items.cachedItems.get(907).selected);
        // The spacer header of a page built before layout takes the 120 pixels given later.
        assertEquals(120, spacerAfterResize(items.viewPager.getAdapter()));

        // 909 is today and 910 is 45 days on. 45 days always runs past the end of the current
        // month, so the two dates fall in different months.
        TestApp.project(activity, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id = 909", day(0));
        TestApp.project(activity, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id = 910", day(45));
        ParallaxPagerFragment months = (ParallaxPagerFragment) open(303, 15);
        PagerAdapter sections = months.viewPager.getAdapter();
        assertEquals(2, sections.getCount());
        assertNotEquals(sections.getPageTitle(0).toString(), sections.getPageTitle(1).toString());
        // A ListPagerAdapter built directly over one empty group must resize its spacer the same
        // way.
        assertEquals(120, spacerAfterResize(new ListPagerAdapter(months, activity, months.template, new ArrayList<>(Collections.singletonList(new ItemGroup(new ArrayList<>(), "June"))))));
    }

    /** A page not yet laid out when the header height arrives: the height its spacer gets. */
    int spacerAfterResize(PagerAdapter adapter)
    {
        ListView pending = (ListView) adapter.instantiateItem((ViewGroup) new ViewPager(activity), 0);
        ((HeaderHeightListener) adapter).setHeaderHeight(120);
        return ((HeaderViewListAdapter) pending.getAdapter()).getView(0, null, pending).getLayoutParams().height;
    }

    @Test
    public void job10_pagesFromServerCachedAndEmpty()
    {
        // The exact class is required for the profile page, not a subclass.
        assertEquals(ProfilePage.class, open(140, 13).getClass());
        assertTrue(waitFor("Host of the Harbour Tech Summit.").contains("Host of the Harbour Tech Summit."));

        open(522, 39);
        assertTrue(waitFor("Doors open at 8:30 on both days.").contains("Summit News"));
        // With the server down the cached copy shows
        TestApp.withoutServer(() -> {
            open(522, 39);
            TestApp.idle(1000);
            assertTrue(waitFor("Doors open at 8:30 on both days.").contains("Doors open at 8:30 on both days."));
        });

        // An empty page with code 200 clears the cache and shows empty content
        TestApp.prepare("d-200");
        AppStorage.putString(activity, "KEY_PROFILE_PAGE_d-200", "[{\"type\": \"body\", \"text\": \"Old page\"}]");
        ProfilePage empty = (ProfilePage) open(140, 13);
        TestApp.await(() -> AppStorage.getString(activity, "KEY_PROFILE_PAGE_d-200").isEmpty());
        assertEquals("", AppStorage.getString(activity, "KEY_PROFILE_PAGE_d-200"));
        // Nothing from the old cached page is drawn.
        assertEquals(0, empty.listView.getChildCount());
    }

    @Test
    public void job11_profileSyncListsStoredProfiles()
    {
        // No attendee is favourited yet, so the list stays empty after the wait.
        ProfileSyncScreen none = (ProfileSyncScreen) open(509, 26);
        TestApp.idle(500);
        assertEquals(0, none.listView.getChildCount());

        // Favouriting delegate d-100 gives the sync screen a stored profile to list.
        ModuleQueries.setAttendeeFavourite(activity, "d-100", true);
        open(509, 26);
        assertTrue(waitFor("Alex Morgan").contains("Alex Morgan"));

        TestApp.withoutServer(() -> {
            open(509, 26);
            // Even with a stored favourite, the screen shows its no-match message when the server
            // is unreachable.
            assertTrue(waitFor("No matching profiles found").contains("No matching profiles found"));
        });
    }

    @Test
    public void job12to14_alertsEventsWeather()
    {
        AlertsScreen alerts = (AlertsScreen) open(500, 18);
        String t = waitFor("Lunch is served in the foyer.");
        // The title, timestamp and body of one alert appear on consecutive lines.
        assertTrue(t.contains("Keynote moved to Hall B\n16 Dec 2026 09:15\nThe opening keynote now starts at 9:30 in Hall B."));
        // An empty array replaces the loaded alerts with the No Alerts message.
        alerts.showAlerts(new JSONArray());
        assertTrue(TestApp.texts(alerts.getView()).contains("No Alerts"));

        EventsScreen events = (EventsScreen) open(13, 30);
        t = waitFor("Networking Breakfast");
        // A two-day event shows its start and end joined by a dash, and a one-day event shows a
        // single date.
        assertTrue(t.contains("Wed Dec 16, 2026 - Thu Dec 17, 2026\nMore Information"));
        assertTrue(t.contains("Fri Dec 18, 2026\nMore Information"));
        events.showEvents(new JSONArray());
        assertTrue(TestApp.texts(events.getView()).contains("No Data"));
        // Attribute 2 of module 30 holds the events source URL, and pointing it at bad.json under
        // the asset base makes the load fail.
        TestApp.project(activity, "UPDATE res_attribute SET value = ? WHERE template_id = 13 AND module_id = 30 AND attribute_id = 2", ApiUrls.assetBase + "bad.json");
        open(13, 30);
        assertTrue(waitFor("Unable to load What's On").contains("Unable to load What's On"));

        WeatherScreen weather = (WeatherScreen) open(6, 24);
        t = waitFor("Powered by Forecast");
        assertTrue(t.contains("Sydney") && t.contains("Melbourne") && t.contains("View detailed forecast"));
        // The row tagged 0 opens the detailed forecast, shown as a WeatherScreen whose weatherData
        // is set.
        withTag(weather.listView, 0).performClick();
        TestApp.idle(300);
        assertTrue(((WeatherScreen) current()).weatherData != null);
        assertTrue(waitFor("Humidity").contains("Min:"));

        TestApp.withoutServer(() -> {
            open(500, 18);
            assertTrue(waitFor("Unable to load Alerts").contains("Unable to load Alerts"));
            open(6, 24);
            assertTrue(waitFor("Error loading weather.").contains("Error loading weather."));
        });
    }

    @Test
    public void job15_infoScreen()
    {
        InfoScreen info = (InfoScreen) open(517, 34);
        // Texts skip separators. The rows sit at child indexes 0, 2 and 4, which the taps below
        // use.
        assertEquals("About\nPrivacy Policy\nRefresh\n", TestApp.texts(info.listView));

        info.listView.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        // The About dialog's message is the version text.
        assertEquals("Version 1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the debug menu opens on the tenth tap only
        for (int i = 0; i < 9; i++)
            info.headerBar.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        info.headerBar.performClick();
        Dialog debug = ShadowDialog.getLatestDialog();
        assertFalse(debug instanceof AboutDialog);
        assertTrue(debug.isShowing());
        debug.dismiss();

        // Child 4, Refresh, sets the loading state at once and clears it when the refresh
        // finishes.
        info.listView.getChildAt(4).performClick();
        assertTrue(activity.isLoading());
        TestApp.await(() -> !activity.isLoading());
        assertFalse(activity.isLoading());

        ((InfoScreen) current()).listView.getChildAt(2).performClick();
        TestApp.idle(300);
        assertTrue(current() instanceof AttachmentPage);
    }

    @Test
    public void job16_otherScreens()
    {
        // The home page is the menu grid; its first cell opens the entry's page.
        Fragment menu = current();
        assertEquals(MenuPage.class, menu.getClass());
        // Called only to lay out the menu; the returned texts are not used.
        texts(menu);
        ItemGridLayout grid = TestApp.find(menu.getView(), ItemGridLayout.class);
        assertTrue(grid.getChildCount() > 0);
        // The grid's first cell opens a list screen.
        grid.getChildAt(0).performClick();
        TestApp.idle(1500);
        assertEquals(ListScreen.class, current().getClass());

        // The divider and spacer pages hold one line and one gap.
        assertEquals(1, ((DividerPage) open(512, 29, DividerPage.class)).listView.getChildCount());
        assertEquals(1, ((SpacerPage) open(514, 31, SpacerPage.class)).listView.getChildCount());
        assertTrue(texts(open(521, 38, ProgressPage.class)).contains("Loading"));
        assertTrue(texts(open(528, 44, PagerPage.class)).contains("Day One"));
        assertNotNull(((BannerPage) open(530, 45, BannerPage.class)).parallaxHeader);
        assertTrue(texts(open(600, 51, ReportPage.class)).contains("Attendance Report"));
        assertTrue(texts(open(601, 52, CalendarPage.class)).contains("Gala Dinner"));
        assertTrue(texts(open(602, 53, ChatPage.class)).contains("Ask the Speakers"));

        ListView table = TestApp.find(open(603, 54, TablePage.class).getView(), ListView.class);
        assertEquals(2, table.getAdapter().getCount());

        Fragment download = open(520, 37, DownloadPage.class);
        // The download page needs extra time before it reports that content is up to date.
        TestApp.idle(3000);
        assertTrue(texts(download).contains("Content is up to date"));

        // The survey shows the server's questions and asks for every answer before sending.
        Fragment survey = open(604, 55, SurveyPage.class);
        TestApp.idle(1500);
        String t = texts(survey);
        assertTrue(t, t.contains("How useful was today?"));
        // The first button in the survey is its send button, and with nothing answered it refuses
        // with a toast.
        TestApp.find(survey.getView(), Button.class).performClick();
        assertEquals("Please answer every question", ShadowToast.getTextOfLatestToast());

        // These lines only check which class each template opens.
        assertEquals(AudioPage.class, open(200, 12).getClass());
        assertEquals(ContactPage.class, open(519, 36).getClass());
        assertEquals(GalleryPage.class, open(515, 32).getClass());
        assertEquals(SlideshowPage.class, open(524, 41).getClass());
        assertEquals(SearchPage.class, open(532, 47).getClass());
        assertEquals(EmptyPage.class, open(2, 42).getClass());

        LinkPage links = (LinkPage) open(501, 19);
        assertEquals("Email the organisers\nEvent website\nCall the help desk\n", TestApp.texts(links.listView));
        links.listView.getChildAt(0).performClick();
        // The started intent is a chooser, and the address is read from the mail intent it wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("info@example.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        FilePage files = (FilePage) open(511, 28);
        // At least two entries exist, and the first two are checked by label.
        assertTrue(files.entryList.getAdapter().getCount() >= 2);
        assertEquals("Event Guide", ((TextView) files.entryList.getAdapter().getView(0, null, files.entryList)).getText().toString());
        assertEquals("Venue Guide", ((TextView) files.entryList.getAdapter().getView(1, null, files.entryList)).getText().toString());

        ChecklistPage checklist = (ChecklistPage) open(531, 46);
        assertTrue(TestApp.texts(checklist.listView).contains("Collect your badge"));
        // The first row toggles the item's selected flag in the user store, and a second tap
        // clears it again.
        checklist.listView.getChildAt(0).performClick();
        assertTrue(UserItemStore.get(activity, new ContentRequest(951, 900)).selected);
        checklist.listView.getChildAt(0).performClick();
        assertFalse(UserItemStore.get(activity, new ContentRequest(951, 900)).selected);

        FormPage form = (FormPage) open(502, 20);
        ViewGroup fields = form.listView;
        // The fields sit at fixed child indexes: 1 is the text field, 3 the image, 5 the
        // multi-select and 6 the send button used in the next test.
        assertTrue(fields.getChildAt(1) instanceof FeedbackEditText);
        assertTrue(fields.getChildAt(5) instanceof FeedbackMultiSelect);
        FeedbackImage image = (FeedbackImage) fields.getChildAt(3);
        // An ACTION_UP touch on the image field starts a GET_CONTENT pick for a result.
        image.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The result is delivered by hand with REQUEST_IMAGE and a file URI, and the field becomes
        // available from that result.
        form.onActivityResult(FormPage.REQUEST_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///nowhere.png")));
        assertTrue(image.isAvailable());

        NotesPage notes = (NotesPage) open(503, 21);
        assertTrue(notes.notes instanceof LinedEditText);
        // The notes are typed, another page is opened, and reopening 503/21 must show the same
        // text.
        notes.notes.setText("Bring the badge");
        open(200, 12);
        assertEquals("Bring the badge", ((NotesPage) open(503, 21)).notes.getText().toString());

        // Template 20 lists compactly with setting 7
        TestApp.project(activity, "INSERT OR REPLACE INTO res_attribute (template_id, module_id, attribute_id, value) VALUES (0, 0, 7, '1')");
        CompactListScreen compact = (CompactListScreen) open(20, 14);
        assertTrue(TestApp.texts(compact.listView).contains("Day Two Sessions"));
    }

    /**
     * Polls until the latest toast equals text, then returns that toast.
     */
    static String waitForToast(String text)
    {
        TestApp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void job16_feedbackFormSendsTheFilledFields() throws Exception
    {
        FormPage form = (FormPage) open(502, 20);
        FeedbackEditText comments = (FeedbackEditText) form.listView.getChildAt(1);
        FeedbackMultiSelect sessions = (FeedbackMultiSelect) form.listView.getChildAt(5);
        Button submit = (Button) form.listView.getChildAt(6);
        // Counts the records before this send, so the new one lands at index sent.
        int sent = StandInServer.records("Feedback/Add").length();

        submit.performClick();
        // With every field blank, the form refuses to send.
        assertEquals("Please fill in at least one field", ShadowToast.getTextOfLatestToast());

        comments.setText("Great talks");
        // A touch opens the multi-select's choice dialog. Item 1 is checked and OK applies it,
        // which gives the label shown.
        sessions.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TestApp.idle(100);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        assertEquals("Workshops", sessions.getText().toString());
        submit.performClick();
        assertEquals("Thank you, your feedback has been sent", waitForToast("Thank you, your feedback has been sent"));
        JSONArray records = StandInServer.records("Feedback/Add");
        assertEquals(sent + 1, records.length());
        assertEquals(20, records.getJSONObject(sent).getInt("moduleId"));
        JSONArray answers = records.getJSONObject(sent).getJSONArray("fields");
        // Only the two filled fields are sent: the comments under module 931 and the multi-select
        // under 933. The multi-select's data is the id string 935, not its label.
        assertEquals(2, answers.length());
        assertEquals(931, answers.getJSONObject(0).getInt("moduleId"));
        assertEquals("Great talks", answers.getJSONObject(0).getString("data"));
        assertEquals(933, answers.getJSONObject(1).getInt("moduleId"));
        assertEquals("935", answers.getJSONObject(1).getString("data"));
        // After a successful send, both fields report not available again.
        assertFalse(comments.isAvailable() || sessions.isAvailable());

        comments.setText("Again");
        TestApp.withoutServer(() -> {
            submit.performClick();
            assertEquals("Unable to send your feedback", waitForToast("Unable to send your feedback"));
        });
        // A failed send leaves the typed text in place.
        assertEquals("Again", comments.getData());
    }

    @Test
    public void job5_attachmentPage()
    {
        // Document mode 3 shows the document's URL in the app.
        AttachmentPage page = (AttachmentPage) open(10, 972, AttachmentPage.class);
        assertTrue(shadowOf(TestApp.find(page.getView(), WebView.class)).getLastLoadedUrl().endsWith("assets/social/site.html"));
        assertTrue(texts(page).contains("Welcome Page"));

        // The label form (ExternalIntents) shows its label, and "callback:" links go to the handler.
        ExternalIntents.openAttachmentPage(activity, "Privacy", "https://example.test/privacy", 0);
        TestApp.idle(500);
        page = (AttachmentPage) current();
        assertTrue(texts(page).contains("Privacy"));
        WebView web = TestApp.find(page.getView(), WebView.class);
        assertEquals("https://example.test/privacy", shadowOf(web).getLastLoadedUrl());
        // Returning true means the WebViewClient handles the callback URL itself instead of the
        // WebView loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "callback:{\"type\":\"refresh\"}"));
    }

    @Test
    public void screenRules()
    {
        // Adds document module 990 of template 10 at the top level, and module 992 of template 9
        // with sort order 99 under module 1 of template 3, the menu opened below.
        TestApp.project(activity, "INSERT INTO res_module (module_id, template_id, parent_module_id, parent_template_id, sort_order) VALUES (990, 10, 0, 0, 0), (992, 9, 1, 3, 99)");
        // Gives 990 its title, mode 2 and document file name, and gives 992 its menu title.
        TestApp.project(activity, "INSERT INTO res_attribute VALUES (10, 990, 1, ?), (10, 990, 42, ?), (10, 990, 44, ?), (9, 992, 1, ?)", "Guide", "2", "event_guide.pdf", "Extra");

        // Mode 2 names a path under the documents URL.
        AttachmentPage page = (AttachmentPage) open(10, 990, AttachmentPage.class);
        assertTrue(shadowOf(TestApp.find(page.getView(), WebView.class)).getLastLoadedUrl().endsWith("/documents/event_guide.pdf"));

        // A tenth menu entry goes on a second grid page.
        ViewPager pager = TestApp.find(open(3, 1, MenuPage.class).getView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
