/*
 * Syncs the user's favourite attendee profiles with the server. It loads the stored ids, sends
 * them as a "profiles" JSON array to the profile filter URL, and lets ProfileSyncRequest display
 * the returned resources. With no favourites, or when building the JSON fails, it shows empty
 * content and sends nothing.
 */
package au.com.welvavan.evie.Core.pager;

import android.widget.RelativeLayout;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ModuleQueries;
import au.com.welvavan.evie.Models.ProjectRecord;
import au.com.welvavan.evie.Models.ScalableImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSyncScreen extends BaseProfileScreen
{
    @Override
    protected void loadContent()
    {
        AppSettings as = AppSettings.getInstance(getActivity());

        ProjectRecord pr = new ProjectRecord();
        pr.loadProject(getActivity(), as.projectId);

        ArrayList<String> localProfiles = ModuleQueries.loadFavouriteAttendeeIds(getActivity());

        // A null or empty favourite list short-circuits before the loading indicator appears, so
        // no request is made.
        if (localProfiles == null || localProfiles.size() == 0)
        {
            showContent(null);
            return;
        }

        // The loading indicator is hidden by ProfileSyncRequest.onResult.
        showLoading(as.getString(8));

        String filterUrl;
        JSONObject inputJO;

        filterUrl = ApiUrls.profileFilterUrl;
        inputJO = AppSettings.createRequestJson(getActivity(), 2);

        try
        {
            JSONArray profileArray = new JSONArray();

            for (String profileUuid : localProfiles)
            profileArray.put(profileUuid);

            inputJO.put("profiles", profileArray);
        }
        catch (JSONException je)
        {
            showContent(null);
            return;
        }

        ProfileSyncRequest filterRequest = new ProfileSyncRequest(this, filterUrl, inputJO);
        filterRequest.execute();
    }

    @Override
    protected void setupHeader(RelativeLayout container, ScalableImageView imageView, int section)
    {
        // Delegates to the four-argument overload with an empty string.
        setupHeader(container, imageView, section, "");
    }

    @Override
    protected void updateTitle()
    {
        setScreenTitle(AppSettings.getInstance(getActivity()).getString(4007));
    }
}
