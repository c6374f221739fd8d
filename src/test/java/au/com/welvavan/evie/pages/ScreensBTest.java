package au.com.welvavan.evie.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Core.pager.ListScreen;
import au.com.welvavan.evie.Core.tools.CalendarPage;
import au.com.welvavan.evie.Core.tools.ChatPage;
import au.com.welvavan.evie.Core.tools.ReportPage;
import au.com.welvavan.evie.Core.tools.SurveyPage;
import au.com.welvavan.evie.Models.BookmarksTest;
import au.com.welvavan.evie.Models.ExternalIntents;
import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Views.ItemGridLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensBTest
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

    Fragment open(int templateId, int moduleId, Class<?> screen)
    {
        PageRouter.loadPage(activity, activity, templateId, moduleId, null, 0, 0);
        TestApp.idle(1500);
        assertEquals(screen, current().getClass());
        return current();
    }

    String texts(Fragment f)
    {
        View root = f.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return TestApp.texts(root);
    }

    static <T extends View> T find(View view, Class<T> type)
    {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void job16_screens()
    {
        // The home page is the menu grid; its first cell opens the entry's page.
        Fragment menu = current();
        assertEquals(MenuPage.class, menu.getClass());
        texts(menu);
        ItemGridLayout grid = find(menu.getView(), ItemGridLayout.class);
        assertTrue(grid.getChildCount() > 0);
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

        ListView table = find(open(603, 54, TablePage.class).getView(), ListView.class);
        assertEquals(2, table.getAdapter().getCount());

        Fragment download = open(520, 37, DownloadPage.class);
        TestApp.idle(3000);
        assertTrue(texts(download).contains("Content is up to date"));

        // The survey shows the server's questions and asks for every answer before sending.
        Fragment survey = open(604, 55, SurveyPage.class);
        TestApp.idle(1500);
        String t = texts(survey);
        assertTrue(t, t.contains("How useful was today?"));
        find(survey.getView(), Button.class).performClick();
        assertEquals("Please answer every question", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job5_attachmentPage()
    {
        // Document mode 3 shows the document's URL in the app.
        AttachmentPage page = (AttachmentPage) open(10, 972, AttachmentPage.class);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("assets/social/site.html"));
        assertTrue(texts(page).contains("Welcome Page"));

        // The label form (ExternalIntents) shows its label, and "callback:" links go to the handler.
        ExternalIntents.openAttachmentPage(activity, "Privacy", "https://example.test/privacy", 0);
        TestApp.idle(500);
        page = (AttachmentPage) current();
        assertTrue(texts(page).contains("Privacy"));
        WebView web = page.webView;
        assertEquals("https://example.test/privacy", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "callback:{\"type\":\"refresh\"}"));
    }

    @Test
    public void screenRules()
    {
        BookmarksTest.project(activity,
                "INSERT INTO res_module (module_id, template_id, parent_module_id, parent_template_id, sort_order) VALUES (990, 10, 0, 0, 0), (992, 9, 1, 3, 99)",
                "INSERT INTO res_attribute VALUES (10, 990, 1, 'Guide'), (10, 990, 42, '2'), (10, 990, 44, 'event_guide.pdf'), (9, 992, 1, 'Extra')");

        // Mode 2 names a path under the documents URL.
        AttachmentPage page = (AttachmentPage) open(10, 990, AttachmentPage.class);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/documents/event_guide.pdf"));

        // A tenth menu entry goes on a second grid page.
        ViewPager pager = ((MenuPage) open(3, 1, MenuPage.class)).pager;
        assertEquals(2, pager.getAdapter().getCount());
    }
}
