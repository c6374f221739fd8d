/*
 * Checks PageRouter.loadPage from an app freshly launched for each test. It verifies which
 * fragment ends up in the content container, its level and ids, and the toast or dialog left
 * behind. Whether a page opened is judged by identity: open returns whatever fragment is shown
 * after idling, so assertSame against an earlier fragment means nothing replaced it. Project data
 * is changed per test through TestApp.project and setAttribute before opening.
 */
package au.com.welvavan.evie.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import java.io.File;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Core.pager.AlertsScreen;
import au.com.welvavan.evie.Core.pager.EmptyPage;
import au.com.welvavan.evie.Core.pager.ListScreen;
import au.com.welvavan.evie.Core.pager.PageScreen;
import au.com.welvavan.evie.Core.pager.ParallaxPagerFragment;
import au.com.welvavan.evie.Core.pager.SearchPage;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.TestApp;
import standin.StandInServer;

/**
 * Jobs 2 and 3: PageRouter.loadPage from the launcher, with the stand-in server's project.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest
{
    EvieActivity activity;

    @Before
    public void setUp()
    {
        activity = TestApp.launch();
    }

    Fragment current()
    {
        return activity.getSupportFragmentManager().findFragmentById(R.id.evie_content);
    }

    /**
     * The iteration argument goes straight through to loadPage. The toast is reset first, so a
     * null toast afterwards means this load showed none.
     */
    Fragment open(int templateId, int moduleId, int iteration)
    {
        ShadowToast.reset();
        PageRouter.loadPage(activity, activity, templateId, moduleId, null, 0, iteration);
        TestApp.idle(1500);
        return current();
    }

    Fragment open(int templateId, int moduleId)
    {
        return open(templateId, moduleId, 0);
    }

    @Test
    public void job2_opensTheScreenOfThePageTypeOneLevelDeeper() throws Exception
    {
        // Kept to prove that a new fragment, not the home screen, is shown after opening.
        Fragment home = current();
        Fragment screen = open(500, 18);

        assertTrue(screen instanceof AlertsScreen);
        assertEquals(1, ((ScreenFragment) screen).level);
        assertEquals(18, ((ScreenFragment) screen).moduleId);
        assertTrue(home != screen);
        // The view is recorded on the server.
        JSONArray stats = StandInServer.records("Stat/Add");
        // The last record is the one this open added.
        assertEquals(18, stats.getJSONObject(stats.length() - 1).getInt("moduleId"));

        // Every screen opens one level below the caller, the events and file screens too.
        assertEquals(1, ((ScreenFragment) open(13, 30)).level);
        assertEquals(1, ((ScreenFragment) open(511, 28)).level);
    }

    @Test
    public void unknownTypeMissingLayoutAndErrorPage()
    {
        Fragment home = current();

        // A layout whose pageType PageRouter does not know.
        File layout = new File(AppStorage.getDirectory(activity), "777.elf");
        try
        {
            java.io.FileWriter w = new java.io.FileWriter(layout);
            w.write("{\"templateId\":777,\"parentTemplateId\":0,\"childTemplateId\":0,\"pageType\":999,\"pageStyle\":0,"
                    + "\"headerType\":1,\"hasBanner\":0,\"hasDocuments\":0,\"categoryType\":0}");
            w.close();
        }
        catch (java.io.IOException e)
        {
            throw new AssertionError(e);
        }
        assertSame(home, open(777, 1));
        assertEquals("Page Unavailable", ShadowToast.getTextOfLatestToast());

        // Template 778 has no layout file at all, which gives a different toast from an unknown
        // page type.
        assertSame(home, open(778, 1));
        assertEquals("Page is currently unavailable", ShadowToast.getTextOfLatestToast());

        // 516 shows field 3 as the host's error.
        assertSame(home, open(516, 33));
        // Reads the latest alert dialog's message, or null when no alert dialog was shown, so a
        // missing dialog fails as a null mismatch.
        assertEquals("Registration has closed", ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void specialTemplates()
    {
        // Template 2 always shows the empty page.
        assertTrue(open(2, 42) instanceof EmptyPage);

        // Template 5 shows the content it stands for in the parallax pager, keeping its own module as the source.
        Fragment parallax = open(5, 50);
        assertTrue(parallax instanceof ParallaxPagerFragment);
        // The shown fragment carries module 14 and template 20, while sourceModuleId keeps the 50
        // that was opened.
        assertEquals(14, ((ScreenFragment) parallax).moduleId);
        assertEquals(50, ((ScreenFragment) parallax).sourceModuleId);
        assertEquals(20, ((ScreenFragment) parallax).template.templateId);

        // Template 24 takes template 22's layout and the module LibraryRegistry gives.
        Fragment list = open(24, 49);
        assertTrue(list instanceof ListScreen && !(list instanceof SearchPage));
        assertEquals(22, ((ScreenFragment) list).template.templateId);
        assertEquals(48, ((ScreenFragment) list).moduleId);
        // While setting 7 is off, opening 22/48 directly gives the same non-search list as 24/49.
        assertFalse(open(22, 48) instanceof SearchPage);

        // With setting 7 on, 22 and 24 open the search page.
        TestApp.setAttribute(activity, 0, 0, 7, "1");
        assertTrue(open(22, 48) instanceof SearchPage);
        assertTrue(open(24, 49) instanceof SearchPage);
    }

    @Test
    public void passLimitStopsAChainAfterSixteenPasses()
    {
        Fragment home = current();
        // Iteration 16 opens nothing and shows no toast, while 15 is the last value that still
        // opens the page.
        assertSame(home, open(500, 18, 16));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(open(500, 18, 15) instanceof AlertsScreen);

        // Two positions mapped onto each other scroll back and forth until the limit ends the chain.
        Fragment alerts = current();
        // 500/18 maps to 522/39 and back, so each pass moves to the other. The chain stops without
        // a toast and the alerts screen stays shown.
        TestApp.project(activity, "INSERT INTO position_map (template_id, module_id, target_template_id, target_module_id) VALUES (?, ?, ?, ?)", 500, 18, 522, 39);
        TestApp.project(activity, "INSERT INTO position_map (template_id, module_id, target_template_id, target_module_id) VALUES (?, ?, ?, ?)", 522, 39, 500, 18);
        assertSame(alerts, open(500, 18));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkedPageOpensAfter527()
    {
        Fragment screen = open(527, 43);
        assertTrue(screen instanceof PageScreen);
        assertEquals(39, ((ScreenFragment) screen).moduleId);

        // A non-numeric link is only logged.
        TestApp.setAttribute(activity, 527, 43, 131, "news");
        // Opened first so that the screen before the 527 load differs from the page 527 would
        // open, which makes assertSame meaningful.
        Fragment before = open(500, 18);
        assertSame(before, open(527, 43));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job3_beforeThePage()
    {
        // A mapped position scrolls to its target.
        TestApp.project(activity, "INSERT INTO position_map (template_id, module_id, target_template_id, target_module_id) VALUES (?, ?, ?, ?)", 513, 30, 500, 18);
        assertTrue(open(513, 30) instanceof AlertsScreen);

        // A switched-off module is skipped.
        Fragment alerts = current();
        // With enabled set to 0 on the module, loadPage leaves the current screen in place.
        TestApp.project(activity, "UPDATE res_module SET enabled = 0 WHERE template_id = ? AND module_id = ?", 522, 39);
        assertSame(alerts, open(522, 39));

        // A missing library is fetched from the server before the page opens.
        File library = new File(AppStorage.getDirectory(activity), "gallery_lib.eel");
        // Deleting the library file makes the page unavailable until loadPage fetches the file
        // into app storage again.
        library.delete();
        assertFalse(PageRouter.isPageAvailable(activity, 515, 32));
        Fragment gallery = open(515, 32);
        assertTrue(library.exists());
        assertEquals(32, ((ScreenFragment) gallery).moduleId);
        assertEquals(515, ((ScreenFragment) gallery).template.templateId);
        // A presenter's next selection loads its pending items from the first one again.
        PagedTablePresenter presenter = new PagedTablePresenter(activity, new PageLoadTask(activity, activity, 515, 32, null, 0, 0));
        library.delete();
        presenter.selectPosition(515, 32);
        TestApp.await(library::exists);
        library.delete();
        presenter.selectPosition(515, 32);
        TestApp.await(library::exists);
        assertTrue(library.exists());

        // An available page with a current delegate opens at once, with no confirmation asked.
        ShadowAlertDialog.reset();
        assertTrue(open(500, 18) instanceof AlertsScreen);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pendingLibraryTheServerLacksStopsTheLoad()
    {
        Fragment home = current();
        // The res_library row makes 500/18 depend on itself, and attribute 190 names a library
        // StandInServer lacks.
        TestApp.project(activity, "INSERT INTO res_library (template_id, module_id, source_id, reference_id) VALUES (?, ?, ?, ?)", 500, 18, 500, 18);
        TestApp.setAttribute(activity, 500, 18, 190, "no_such_lib");
        assertSame(home, open(500, 18));
        // The failed fetch must also clear the host's loading state, not only leave the screen
        // unchanged.
        assertFalse(activity.isLoading());
    }

    @Test
    public void documentPathOfFewerThanTenCharactersIsRejected()
    {
        Fragment home = current();
        ShadowDialog.reset();
        // The path short.pdf is 9 characters long, one under the 10 that this test's name
        // requires.
        TestApp.setAttribute(activity, 10, 23, 44, "short.pdf");
        assertSame(home, open(10, 23));
        assertEquals("Error Loading Document", ShadowToast.getTextOfLatestToast());
        // No dialog appears before the error, so the document choice is never offered.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
