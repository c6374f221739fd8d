/*
 * Map support with no map behind it: isSupported returns false, every map method does nothing, and
 * isReady reports false. As a result, showUnavailable always shows the not-included toast.
 */
package au.com.welvavan.evie.Models;

import android.app.Activity;
import android.widget.Toast;

public class MapSupport {
	
	public static boolean isSupported() {
		return false;
	}
	
	public void setLocationAnimated(double latitude, double longitude, boolean animated) {}
	public void setLocation(double latitude, double longitude) {}
	public void moveCamera(double latitude, double longitude, boolean animate, boolean zoom) {}
	public void initMap(Activity activity) {}
	public boolean isReady() { return false; }
	public void addMarker(String name, String description) {}
	public void onResume() {}
	public void onPause() {}
	
	public void showUnavailable(Activity activity) {
		if (isSupported()) {
			Toast.makeText(activity, "Sorry, your device is not supported.", Toast.LENGTH_LONG).show();
		} else {
			// if this build was not made with maps
			Toast.makeText(activity, "Here maps has not been included with this build", Toast.LENGTH_LONG).show();
		}
		
		// Runs after either toast, so the calling screen is dismissed in both cases.
		activity.onBackPressed();
	}
}
