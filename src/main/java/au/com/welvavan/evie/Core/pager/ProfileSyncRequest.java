/*
 * Handles the result of the profile filter request started by ProfileSyncScreen: it always hides
 * loading, then shows either the results or a no-data message.
 */
package au.com.welvavan.evie.Core.pager;

import au.com.welvavan.barloportal.R;

import java.util.ArrayList;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ResourceEntry;
import au.com.welvavan.evie.Models.tasks.AsyncRequest;

class ProfileSyncRequest extends AsyncRequest
{
    final ProfileSyncScreen screen;

    ProfileSyncRequest(ProfileSyncScreen screen, String url, JSONObject input)
    {
        super(url, input);
        this.screen = screen;
    }

    @Override
    public void onResult(ArrayList<ResourceEntry> resources)
    {
        screen.hideLoading();

        // A null list shows the message with the no_data image; otherwise the list is stored on
        // the screen before showResults reads it.
        if (resources == null)
        {
            screen.showMessage(null, AppSettings.getInstance(screen.getActivity()).getString(54), R.drawable.no_data);
        }
        else
        {
            screen.resources = resources;
            screen.showResults();
        }
    }
}
