/*
 * Handles the server's reply to a LinkedIn lookup that ExternalIntents.openLinkedIn starts. Code
 * 200 opens the returned profile id in the app when it is installed, and the returned url
 * otherwise. Code 201 opens the url. Any other code, a missing key or a JSON error shows the
 * failure toast.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.widget.Toast;

import au.com.welvavan.evie.Models.network.JsonRequest;

import org.json.JSONObject;

final class LinkedInProfileTask extends JsonRequest {
    final boolean appExists;
    final Context context;

    LinkedInProfileTask(String url, boolean appExists, Context context) {
        super(url);
        this.appExists = appExists;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Throwing sends a null or keyless reply to the same toast as every other failure.
            if (response == null || response.has("response") == false) {
                throw new Exception();
            }

            AppLog.logInfo("RESPONSE: " + response.toString());

            int status = response.getInt("response");

            if (status == 200) {
                // we got the profile id so launch the app/website with it
                if (appExists == true) {
                    // appExists is true on this branch, so openLinkedInProfile always takes its
                    // app link path.
                    ExternalIntents.openLinkedInProfile(context, appExists, response.getInt("profileId"));
                } else {
                    ExternalIntents.openUrl(context, response.getString("url"));
                }
            } else if (status == 201) {
                // we didn't get the profile id but we got a URL to work with
                ExternalIntents.openUrl(context, response.getString("url"));
            } else {
                throw new Exception();
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Unable to open LinkedIn Profile", Toast.LENGTH_SHORT).show();
        }

    }
}
