/*
 * Checks the small formatting, colour, sorting, camera-size and loading-view helpers against fixed
 * inputs and exact expected outputs, with Robolectric supplying the Android classes, a camera and
 * the main looper the animated views run on.
 */
package au.com.welvavan.evie.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import au.com.welvavan.barloportal.R;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void formatsAndColours() {
        assertEquals("13%", Formats.formatPercent(0.123));
        assertEquals("55%", Formats.formatPercent(0.55));
        // Seconds and leading zeros are dropped and a lower-case suffix is added: "14:30:00"
        // becomes "2:30pm".
        assertEquals("2:30pm", Formats.formatTime("14:30:00"));
        assertEquals("9:15am", Formats.formatTime("09:15"));
        assertEquals("9:00am - 10:30am", Formats.formatTimeRange("09:00", "10:30"));
        // An empty start time gives an empty string instead of a half range.
        assertEquals("", Formats.formatTimeRange("", "10:30"));
        assertEquals("5 March 2024", Formats.formatDate("2024-03-05", false));
        // Both figures are truncated: 21.6 gives 21, and 21.6 × 9/5 + 32 = 70.88 gives 70.
        assertEquals("21°c   |   70°f", Formats.formatTemperature("21.6"));
        assertEquals(R.drawable.w_rain, Formats.weatherIconFor("rain"));
        assertEquals(R.drawable.w_cloudy, Formats.weatherIconFor("fog"));
        assertEquals("http://a.com", Formats.withHttpScheme("a.com"));
        // lighten moves each channel halfway to 255, dropping fractions: 0x80 is 128 + 127 × 0.5 =
        // 191.5, so 0xBF; darken halves each channel. Alpha stays 0xFF in both.
        assertEquals(0xFFBF9F8F, ColorUtils.lighten(0xFF804020, 0.5f));
        assertEquals(0xFF402010, ColorUtils.darken(0xFF804020, 0.5f));
        // An empty message is not logged.
        AppLog.logMessage("");
        // ShadowLog collects messages by tag, so an empty list means nothing was logged under
        // "EVENTAPP".
        assertTrue(ShadowLog.getLogsForTag("EVENTAPP").isEmpty());
    }

    /**
     * Every item sits at longitude 151.0; its start date lies the given number of days after the
     * epoch.
     */
    private static LocationItem place(String name, double lat, long day) {
        LocationItem item = new LocationItem();
        item.name = name;
        item.latitude = lat;
        item.longitude = 151.0;
        item.startDate = new Date(day * 86400000L);
        return item;
    }

    @Test
    public void sortsPreviewSizeAndLoadingColours() {
        LocationItem a = place("beach", -33.0, 3), b = place("Art gallery", -34.0, 1), c = place("Cafe", -33.5, 2);
        ArrayList<LocationItem> items = new ArrayList<>(Arrays.asList(a, b, c));
        // The name sort ignores case: "Art gallery", "beach", "Cafe".
        LocationItem.sortByName(items);
        assertEquals(Arrays.asList(b, a, c), items);
        // From latitude -33.1 on the same longitude, a is 0.1 away, c is 0.4 and b is 0.9.
        LocationItem.sortByDistance(items, -33.1, 151.0);
        assertEquals(Arrays.asList(a, c, b), items);
        // The start days are b = 1, c = 2, a = 3.
        LocationItem.sortByDate(items);
        assertEquals(Arrays.asList(b, c, a), items);

        // the largest square size, else the first
        Camera camera = Camera.open();
        Camera.Size wide = camera.new Size(640, 480), small = camera.new Size(200, 200), big = camera.new Size(400, 400);
        // big wins over the larger but non-square wide size and over the smaller square.
        assertEquals(big, CameraPreview.selectPreviewSize(Arrays.asList(wide, big, small)));
        assertEquals(wide, CameraPreview.selectPreviewSize(Arrays.asList(wide)));

        // the loading circle swaps its colours at every repeat
        ANLoadingView loading = new ANLoadingView(org.robolectric.RuntimeEnvironment.getApplication(), null);
        loading.setRunning(true);
        // Advances the looper 1100 ms so that at least one repeat has run before darkBackground is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(false, loading.darkBackground);

        // the progress ring shows again when restarted after its fade-out
        ANProgressLoadingView progress = new ANProgressLoadingView(org.robolectric.RuntimeEnvironment.getApplication(), null);
        progress.setRunning(false);
        progress.setRunning(true);
        // After the restart the ring must have no animation attached, so it does not stay faded
        // out.
        assertNull(progress.getAnimation());
    }
}
