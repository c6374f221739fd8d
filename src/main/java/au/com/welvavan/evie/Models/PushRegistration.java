/*
 * Registers the device's push token with the server and stores the registration state in private
 * shared preferences. The static methods send and save that state, and an instance reads the saved
 * token back through its context.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegistration
{

    /**
     * Stored values are kept under these preference file and key names, so renaming them loses
     * what was saved before.
     */
    private static String prefsName = "GCMPref";
	private static String prefAcceptNotifications = "C2DMAcceptNotifications";
    private static String prefServerUpdated = "C2DMServerUpdated";
    private static String prefRegistrationId = "C2DMRegistration";
	
	public static String deviceType = "1";

	// An Activity or service must do this so it can reference a context.
	private Context context;
	public PushRegistration(Context c) {
		context = c;
	}

	public static Boolean registerDevice(Context c, String pushId) throws JSONException {

        JSONObject json = AppSettings.buildDeviceJson(c);
		
		// add additional fields
		json.put("pushId", pushId);
		json.put("deviceType", deviceType);
		
		Log.i("EVENTAPP", json.toString());

		// A null response, such as from a failed post, is treated as a failed registration.
		JSONObject root = AppStorage.postJson(json, ApiUrls.notificationRegisterUrl);
	 
		if(root == null)
	    	return false;

	    // Success requires a response field of exactly 200; a missing field throws JSONException
	    // to the caller.
	    if (root.getInt("response") == 200)
	        return true;

		return false;
	}

    // save information about the registration state for the push token and server pairing
    public static void saveRegistrationState(Context c, boolean serverNotificationsEnabled, boolean pushTokenSentToServer, String pushToken)
    {
        SharedPreferences sPref = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();

        // A null token keeps any previously saved token while both flags are still overwritten.
        if (pushToken != null)
            editor.putString(prefRegistrationId, pushToken);

        editor.putBoolean(prefAcceptNotifications, serverNotificationsEnabled);
        editor.putBoolean(prefServerUpdated, pushTokenSentToServer);
        editor.commit(); // commit so the information is saved right away
    }

	public String getRegistrationId()
    {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns an empty string when no token has ever been saved.
		return preferences.getString(prefRegistrationId, "");
	}


	
}
