/*
 * Screen that fetches the current delegate's profile page, shows it through ContentBuilder and
 * keeps the last page data in AppStorage under a key per delegate id. ProfilePageRequest passes
 * the response to loadPageResponse. That method stores and shows new data, clears the stored copy
 * when the server reports OK with empty data, and falls back to the stored copy on any failure.
 */
package au.com.welvavan.evie.Core;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ProjectRecord;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ProfilePage extends BaseScreen
{
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        // ProfilePageRequest hides this loading indicator when the response arrives.
        showLoading();

        new ProfilePageRequest(this, ApiUrls.profilePageUrl).execute(AppSettings.createRequestJson(getActivity()));
    }

    void loadPageResponse(JSONObject response)
    {
        // The fragment can be detached before the response arrives; getActivity is then null and
        // nothing is shown or stored.
        if (getActivity() == null)
            return;

        AppSettings settings = AppSettings.getInstance(getActivity());
        ProjectRecord project = new ProjectRecord();
        project.loadProject(getActivity(), settings.projectId);

        try
        {
            // A null response is thrown into the catch block so it gets the same cached-page
            // fallback as a parse error.
            if (response == null)
                throw new Exception();

            String pageData = response.getString("pageData");

            if (TextUtils.isEmpty(pageData))
            {
                // Empty page data is accepted only with an HTTP 200 code; any other code, or a
                // missing response field, falls back to the cache.
                if (response.getInt("response") != HttpURLConnection.HTTP_OK)
                    throw new Exception();

                // An OK empty response also clears the stored copy, so a later failure shows empty
                // content instead of an old page.
                AppStorage.putString(getActivity(), "KEY_PROFILE_PAGE_" + project.delegateId, "");
                showContent(null);
            }
            else
            {
                AppStorage.putString(getActivity(), "KEY_PROFILE_PAGE_" + project.delegateId, pageData);
                displayPage(pageData);
            }
        }
        catch (Exception ex)
        {
            // fall back to the last stored page
            loadCachedPage(project.delegateId);
        }
    }

    private void loadCachedPage(final String profileDelegateId)
    {
        String pageData = AppStorage.getString(getActivity(), "KEY_PROFILE_PAGE_" + profileDelegateId);

        if (TextUtils.isEmpty(pageData))
            showContent(null);
        else
            displayPage(pageData);
    }

    /**
     * Rebuilds the list view's content from the page data through ContentBuilder's begin, addPage
     * and finish, called in that order.
     */
    private void displayPage(final String pageData)
    {
        ContentBuilder builder = new ContentBuilder(getActivity(), listView);
        builder.begin();
        builder.addPage(this, pageData);
        builder.finish();
    }

    @Override
    protected void updateTitle()
    {
        AppSettings settings = AppSettings.getInstance(getActivity());
        ProjectRecord project = new ProjectRecord();
        project.loadProject(getActivity(), settings.projectId);

        // The title is the project's first and last name joined by a space, and a settings string
        // for this template and module is passed in the extra string array.
        setScreenTitle(project.firstName + " " + project.lastName, new String[] {settings.getString(getTemplateType(), moduleId, 1)});
    }
}
