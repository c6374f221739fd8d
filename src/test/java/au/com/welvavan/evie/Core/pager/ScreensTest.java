package au.com.welvavan.evie.Core.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    EvieActivity activity;

    @Before
    public void start()
    {
        long t0 = System.currentTimeMillis(); activity = TestApp.launch(); System.out.println("LAUNCH ms " + (System.currentTimeMillis() - t0));
    }

    Fragment open(int templateId, int moduleId)
    {
        PageRouter.loadPage(activity, activity, templateId, moduleId, null, 0, 0);
        TestApp.idle(1500);
        return activity.getSupportFragmentManager().findFragmentById(R.id.evie_content);
    }

    String texts(Fragment f)
    {
        return TestApp.texts(f.getView());
    }

    @Test
    public void job7_listScreens()
    {
        Fragment list = open(100, 10);
        assertEquals(ListScreen.class, list.getClass());
        String t = texts(list);
        System.out.println(t);
        assertTrue(t.contains("Opening Keynote"));
    }
}
