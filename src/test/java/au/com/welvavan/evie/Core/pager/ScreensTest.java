package au.com.welvavan.evie.Core.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.ProfilePage;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.DatabasePaths;
import au.com.welvavan.evie.Models.LinedEditText;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItemStore;
import au.com.welvavan.evie.SharedUI.AboutDialog;
import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Views.FeedbackEditText;
import au.com.welvavan.evie.Views.FeedbackImage;
import au.com.welvavan.evie.Views.FeedbackMultiSelect;
import au.com.welvavan.evie.pages.AttachmentPage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Jobs 7-16: the page screens opened through PageRouter from the started app, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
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

    /** Waits until the current screen shows text; returns its texts. */
    String waitFor(String text)
    {
        for (int i = 0; i < 60 && !TestApp.texts(current().getView()).contains(text); i++)
            TestApp.idle(100);
        return TestApp.texts(current().getView());
    }

    void sql(boolean userDb, String statement, Object... args)
    {
        SQLiteDatabase db = AppStorage.openDatabase(userDb ? DatabasePaths.userDatabasePath(activity) : DatabasePaths.projectDatabasePath(activity));
        db.execSQL(statement, args);
        db.close();
        AppSettings.clearCache();
    }

    static String day(int offset)
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    View withTag(ViewGroup list, Object tag)
    {
        for (int i = 0; i < list.getChildCount(); i++)
            if (tag.equals(list.getChildAt(i).getTag()))
                return list.getChildAt(i);
        return null;
    }

    @Test
    public void job7_listsShowContentsWithSeparatorsAndOpenThem()
    {
        ListScreen list = (ListScreen) open(100, 10);
        assertEquals(ListScreen.class, list.getClass());
        // three rows, a separator between each two
        assertEquals(5, list.listView.getChildCount());
        assertTrue(waitFor("Closing Panel").contains("Opening Keynote"));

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
        View row = grid.gridView.getAdapter().getView(2, null, grid.gridView);
        assertEquals("Stand B2\nNorthwind Labs\n", TestApp.texts(row));

        grid.gridView.performItemClick(row, 2, 0);
        TestApp.idle(300);
        assertTrue(current() instanceof PageScreen);
        assertEquals(912, ((PageScreen) current()).getModuleId());

        // Module 76 lists its items as bullet points
        sql(false, "INSERT INTO res_module (module_id, template_id, parent_module_id, parent_template_id, group_id, sort_order, enabled) VALUES (977, 900, 76, 510, 0, 1, 1)");
        sql(false, "INSERT INTO res_attribute (template_id, module_id, attribute_id, value) VALUES (900, 977, 1, 'Bring your badge')");
        ItemGridScreen bullets = new ItemGridScreen();
        bullets.configure(PageRouter.loadPageInfo(activity, 510), 76);
        activity.replaceFragment(bullets, 0, true);
        TestApp.idle(300);
        View bullet = bullets.gridView.getAdapter().getView(1, null, bullets.gridView);
        assertEquals("Q", ((TextView) bullet.findViewById(R.id.generic_bulletpoint_left)).getText().toString());
        assertEquals("Bring your badge", ((TextView) bullet.findViewById(R.id.generic_bulletpoint_right)).getText().toString());

        // A module without items hides the grid
        ItemGridScreen empty = new ItemGridScreen();
        empty.configure(PageRouter.loadPageInfo(activity, 510), 4242);
        activity.replaceFragment(empty, 0, true);
        TestApp.idle(300);
        assertEquals(View.GONE, empty.gridView.getVisibility());
    }

    @Test
    public void job9_pagerOpensOnTodayShowsSelectionsAndMonthSections()
    {
        sql(false, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id IN (906, 907)", day(-400));
        sql(false, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id = 908", day(0));
        au.com.welvavan.evie.Models.content.UserItem selected = UserItemStore.get(activity, new ContentRequest(907, 900));
        selected.selected = true;
        selected.save(activity);

        ParallaxPagerFragment items = (ParallaxPagerFragment) open(20, 14);
        // 50, 906, 907 and 908: the page of 908, dated today, opens
        assertEquals(4, items.viewPager.getAdapter().getCount());
        assertEquals(3, items.viewPager.getCurrentItem());
        assertTrue(items.cachedItems.get(907).selected);

        sql(false, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id = 909", day(0));
        sql(false, "UPDATE res_attribute SET value = ? WHERE template_id = 900 AND attribute_id = 2 AND module_id = 910", day(45));
        ParallaxPagerFragment months = (ParallaxPagerFragment) open(303, 15);
        PagerAdapter sections = months.viewPager.getAdapter();
        assertEquals(2, sections.getCount());
        assertNotEquals(sections.getPageTitle(0).toString(), sections.getPageTitle(1).toString());
    }

    @Test
    public void job10_pagesFromServerCachedAndEmpty()
    {
        assertEquals(ProfilePage.class, open(140, 13).getClass());
        assertTrue(waitFor("Host of the Harbour Tech Summit.").contains("Host of the Harbour Tech Summit."));

        open(522, 39);
        assertTrue(waitFor("Doors open at 8:30 on both days.").contains("Summit News"));
        // With the server down the cached copy shows
        StandInServer.stop();
        try
        {
            open(522, 39);
            TestApp.idle(1000);
            assertTrue(waitFor("Doors open at 8:30 on both days.").contains("Doors open at 8:30 on both days."));
        }
        finally
        {
            StandInServer.start();
        }

        // An empty page with code 200 clears the cache and shows empty content
        TestApp.prepare("d-200");
        AppStorage.putString(activity, "KEY_PROFILE_PAGE_d-200", "[{\"type\": \"body\", \"text\": \"Old page\"}]");
        ProfilePage empty = (ProfilePage) open(140, 13);
        for (int i = 0; i < 50 && !AppStorage.getString(activity, "KEY_PROFILE_PAGE_d-200").isEmpty(); i++)
            TestApp.idle(100);
        assertEquals("", AppStorage.getString(activity, "KEY_PROFILE_PAGE_d-200"));
        assertEquals(0, empty.listView.getChildCount());
    }

    @Test
    public void job11_profileSyncListsStoredProfiles()
    {
        ProfileSyncScreen none = (ProfileSyncScreen) open(509, 26);
        TestApp.idle(500);
        assertEquals(0, none.listView.getChildCount());

        sql(true, "INSERT INTO fav_attendee (attendee_id) VALUES ('d-100')");
        open(509, 26);
        assertTrue(waitFor("Alex Morgan").contains("Alex Morgan"));

        StandInServer.stop();
        try
        {
            open(509, 26);
            assertTrue(waitFor("No matching profiles found").contains("No matching profiles found"));
        }
        finally
        {
            StandInServer.start();
        }
    }

    @Test
    public void job12to14_alertsEventsWeather()
    {
        AlertsScreen alerts = (AlertsScreen) open(500, 18);
        String t = waitFor("Lunch is served in the foyer.");
        assertTrue(t.contains("Keynote moved to Hall B\n16 Dec 2026 09:15\nThe opening keynote now starts at 9:30 in Hall B."));
        alerts.showAlerts(new JSONArray());
        assertTrue(TestApp.texts(alerts.getView()).contains("No Alerts"));

        EventsScreen events = (EventsScreen) open(13, 30);
        t = waitFor("Networking Breakfast");
        assertTrue(t.contains("Wed Dec 16, 2026 - Thu Dec 17, 2026\nMore Information"));
        assertTrue(t.contains("Fri Dec 18, 2026\nMore Information"));
        events.showEvents(new JSONArray());
        assertTrue(TestApp.texts(events.getView()).contains("No Data"));
        sql(false, "UPDATE res_attribute SET value = ? WHERE template_id = 13 AND module_id = 30 AND attribute_id = 2", ApiUrls.assetBase + "bad.json");
        open(13, 30);
        assertTrue(waitFor("Unable to load What's On").contains("Unable to load What's On"));

        WeatherScreen weather = (WeatherScreen) open(6, 24);
        t = waitFor("Powered by Forecast");
        assertTrue(t.contains("Sydney") && t.contains("Melbourne") && t.contains("View detailed forecast"));
        withTag(weather.listView, 0).performClick();
        TestApp.idle(300);
        assertTrue(((WeatherScreen) current()).weatherData != null);
        assertTrue(waitFor("Humidity").contains("Min:"));

        StandInServer.stop();
        try
        {
            open(500, 18);
            assertTrue(waitFor("Unable to load Alerts").contains("Unable to load Alerts"));
        }
        finally
        {
            StandInServer.start();
        }
    }

    @Test
    public void job15_infoScreen()
    {
        InfoScreen info = (InfoScreen) open(517, 34);
        assertEquals("About\nPrivacy Policy\nRefresh\n", TestApp.texts(info.listView));

        info.listView.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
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

        info.listView.getChildAt(4).performClick();
        assertTrue(activity.isLoading());
        for (int i = 0; i < 100 && activity.isLoading(); i++)
            TestApp.idle(100);
        assertFalse(activity.isLoading());

        ((InfoScreen) current()).listView.getChildAt(2).performClick();
        TestApp.idle(300);
        assertTrue(current() instanceof AttachmentPage);
    }

    @Test
    public void job16_otherScreens()
    {
        assertEquals(AudioPage.class, open(200, 12).getClass());
        assertEquals(ContactPage.class, open(519, 36).getClass());
        assertEquals(GalleryPage.class, open(515, 32).getClass());
        assertEquals(SlideshowPage.class, open(524, 41).getClass());
        assertEquals(SearchPage.class, open(532, 47).getClass());
        assertEquals(EmptyPage.class, open(2, 42).getClass());

        LinkPage links = (LinkPage) open(501, 19);
        assertEquals("Email the organisers\nEvent website\nCall the help desk\n", TestApp.texts(links.listView));
        links.listView.getChildAt(0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("info@example.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        FilePage files = (FilePage) open(511, 28);
        assertTrue(files.entryList.getAdapter().getCount() >= 2);
        assertEquals("Event Guide", ((TextView) files.entryList.getAdapter().getView(0, null, files.entryList)).getText().toString());
        assertEquals("Venue Guide", ((TextView) files.entryList.getAdapter().getView(1, null, files.entryList)).getText().toString());

        ChecklistPage checklist = (ChecklistPage) open(531, 46);
        assertTrue(TestApp.texts(checklist.listView).contains("Collect your badge"));
        checklist.listView.getChildAt(0).performClick();
        assertTrue(UserItemStore.get(activity, new ContentRequest(951, 900)).selected);
        checklist.listView.getChildAt(0).performClick();
        assertFalse(UserItemStore.get(activity, new ContentRequest(951, 900)).selected);

        FormPage form = (FormPage) open(502, 20);
        ViewGroup fields = form.listView;
        assertTrue(fields.getChildAt(1) instanceof FeedbackEditText);
        assertTrue(fields.getChildAt(5) instanceof FeedbackMultiSelect);
        FeedbackImage image = (FeedbackImage) fields.getChildAt(3);
        image.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        form.onActivityResult(FormPage.REQUEST_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///nowhere.png")));
        assertTrue(image.isAvailable());

        NotesPage notes = (NotesPage) open(503, 21);
        assertTrue(notes.notes instanceof LinedEditText);
        notes.notes.setText("Bring the badge");
        open(200, 12);
        assertEquals("Bring the badge", ((NotesPage) open(503, 21)).notes.getText().toString());

        // Template 20 lists compactly with setting 7
        sql(false, "INSERT OR REPLACE INTO res_attribute (template_id, module_id, attribute_id, value) VALUES (0, 0, 7, '1')");
        CompactListScreen compact = (CompactListScreen) open(20, 14);
        assertTrue(TestApp.texts(compact.listView).contains("Day Two Sessions"));
    }
}
