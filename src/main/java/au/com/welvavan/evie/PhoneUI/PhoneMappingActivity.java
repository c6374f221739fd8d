/*
 * Reads the module and template ids from the launching intent and creates a MapSupport controller.
 * When maps are supported it initialises the map, centres the camera and drops one marker;
 * otherwise it shows MapSupport's unavailable message. onResume and onPause reach the controller
 * only under the same support check. Subclasses change only the screen orientation, through
 * getOrientation.
 */
package au.com.welvavan.evie.PhoneUI;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.Formats;
import au.com.welvavan.evie.Models.MapSupport;

/**
 * The map of the module named by the "moduleId" and "templateId" extras: centred on and marked at
 * its location (attributes 120 and 121) with its title and subtitle, through MapSupport as
 * HereMaps does. Without map support it says so and leaves.
 */
public class PhoneMappingActivity extends FragmentActivity {

    MapSupport mapController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.here_maps_interface);
        setRequestedOrientation(getOrientation());
        // Missing extras default to 0.
        int moduleId = getIntent().getIntExtra("moduleId", 0);
        int templateId = getIntent().getIntExtra("templateId", 0);

        mapController = new MapSupport();
        if (MapSupport.isSupported()) {
            AppSettings settings = AppSettings.getInstance(this);
            mapController.initMap(this);
            // parseDouble below runs only when Formats.hasValidLocation returns true. Otherwise
            // the map stays at its initial view with no marker.
            if (Formats.hasValidLocation(settings, templateId, moduleId)) {
                double latitude = Double.parseDouble(settings.getString(templateId, moduleId, 120));
                double longitude = Double.parseDouble(settings.getString(templateId, moduleId, 121));
                mapController.moveCamera(latitude, longitude, false, true);
                mapController.addMarker(settings.getString(templateId, moduleId, 1), settings.getString(templateId, moduleId, 2));
            }
        } else {
            mapController.showUnavailable(this);
        }
    }

    /**
     * Hook for subclasses, applied in onCreate before the layout is used. The tablet screen
     * returns landscape.
     */
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onResume() {
        if (MapSupport.isSupported()) {
            mapController.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MapSupport.isSupported()) {
            mapController.onPause();
        }
    }
}
