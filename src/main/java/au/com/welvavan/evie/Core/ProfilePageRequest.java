/*
 * Request for the profile page that hides the loading indicator and passes the JSON response to
 * ProfilePage, unless the page's fragment no longer has an activity.
 */
package au.com.welvavan.evie.Core;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.network.JsonRequest;

class ProfilePageRequest extends JsonRequest
{
    final ProfilePage profilePage;

    ProfilePageRequest(ProfilePage profilePage, final String url)
    {
        super(url);
        this.profilePage = profilePage;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        if (profilePage.getActivity() == null)
            return;

        profilePage.hideLoading();
        profilePage.loadPageResponse(response);
    }
}
