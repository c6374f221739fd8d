/*
 * Drives ContentBuilder against a real PageScreen. The test opens page 522/39 through PageRouter,
 * then feeds the builder a JSON array of six elements. It checks which rows appear, their order,
 * and what tapping each kind of row does. Rows are looked up through TestApp.texts, so they are
 * matched by the text they show, not by type or index.
 */
package au.com.welvavan.evie.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Core.pager.AlertsScreen;
import au.com.welvavan.evie.Core.pager.PageScreen;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItemStore;
import au.com.welvavan.evie.TestApp;

/**
 * The page builder under the page screens: server page data becomes rows that open, toggle and link.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentBuilderTest
{
    /**
     * Returns the first direct child of list whose collected text contains text. This is a
     * substring match, so a label contained in another row's text could match that row instead.
     * Fails the test rather than returning null when nothing matches.
     */
    static View row(LinearLayout list, String text)
    {
        for (int i = 0; i < list.getChildCount(); i++)
            if (TestApp.texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    @Test
    public void pageDataBecomesRowsThatOpenToggleAndLink()
    {
        EvieActivity activity = TestApp.launch();
        PageRouter.loadPage(activity, activity, 522, 39, null, 0, 0);
        // Gives the page load time to finish and replace the home screen before the fragment is
        // looked up.
        TestApp.idle(1500);
        PageScreen screen = (PageScreen) activity.getSupportFragmentManager().findFragmentById(R.id.evie_content);
        assertTrue(TestApp.texts(screen.listView).contains("Summit News"));

        LinearLayout list = screen.listView;
        ContentBuilder builder = new ContentBuilder(activity, list);
        // The builder appends to the screen's own list, which already holds the loaded page, so
        // counts are taken relative to this one.
        int rowsBefore = list.getChildCount();
        builder.begin();
        // The element without ids is malformed: it ends the page, the rows before it stay.
        builder.addPage(screen, "[{\"type\":\"heading\",\"text\":\"Agenda\"},"
                + "{\"type\":\"item\",\"text\":\"Alerts\",\"templateId\":500,\"moduleId\":18},"
                + "{\"type\":\"favourite\",\"text\":\"Keynote\",\"templateId\":900,\"moduleId\":901},"
                + "{\"type\":\"link\",\"text\":\"Broken link\",\"action\":99,\"arguments\":\"\"},"
                + "{\"type\":\"item\",\"text\":\"No ids\"},{\"type\":\"body\",\"text\":\"Never shown\"}]");
        // The rows are attached as they are added, whether or not the pass reaches finish.
        assertEquals(rowsBefore + 4, list.getChildCount());
        builder.finish();
        String texts = TestApp.texts(list);
        assertTrue(texts.contains("Agenda\nAlerts\nKeynote\nBroken link\n"));
        assertFalse(texts.contains("No ids") || texts.contains("Never shown"));

        // The favourite toggle flips and stores the item's flag.
        ContentRequest keynote = new ContentRequest(901, 900);
        // Reads the stored flag first, so the check holds whether or not the item was already a
        // favourite.
        boolean wasFavourite = UserItemStore.get(activity, keynote).favourite;
        row(list, "Keynote").performClick();
        assertEquals(!wasFavourite, UserItemStore.get(activity, keynote).favourite);

        // A link of an unknown action toasts.
        row(list, "Broken link").performClick();
        assertEquals("Unable to load page", ShadowToast.getTextOfLatestToast());

        // An item row opens its page one level below the screen.
        row(list, "Alerts").performClick();
        TestApp.idle(1500);
        ScreenFragment opened = (ScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.evie_content);
        assertTrue(opened instanceof AlertsScreen);
        // The opened screen's level is compared with the level of the screen the row was built
        // for, not with a fixed number.
        assertEquals(screen.level + 1, opened.level);
    }
}
