/*
 * Shows a server-provided page. populate sends the app's request JSON through PageLoader.
 * handlePageResponse renders the returned pageData and caches it in app storage under a key built
 * from the template type and module id. An empty page with a 200 response clears the cache and
 * shows no content. A null response, missing field, non-200 empty reply or any other exception
 * falls back to the cached copy.
 */
package au.com.welvavan.evie.Core.pager;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import java.util.Locale;

import org.json.JSONObject;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ProjectRecord;

public class PageScreen extends BaseScreen
{
    private void loadCachedPage()
    {
        // Example: template type 3 and module 12 give "KEY_CACHE_PAGE_3_12". The same format is
        // written in three places and must match, or the fallback will not find the cached page.
        String key = String.format(Locale.ENGLISH, "KEY_CACHE_PAGE_%d_%d", getTemplateType(), getModuleId());
        
        String pageData = AppStorage.getString(getActivity(), key);

        // An empty entry, whether never stored or cleared by an empty reply, shows no content
        // instead of a page.
        if (TextUtils.isEmpty(pageData))
        {
        	showContent(null);
        }
        else
        {
            showPage(pageData);
        }
    }

    void handlePageResponse(JSONObject data)
    {
    	// Returns early when detached, because the response can arrive after the screen has left
    	// its activity.
    	if (getActivity() == null)
    		return;
    	
    	AppSettings dataStore = AppSettings.getInstance(getActivity());
        new ProjectRecord().loadProject(getActivity(), dataStore.projectId);
        
        try
        {
            if (data == null)
            {
                // A null response is thrown so it follows the same cache fallback as a parse
                // failure.
                throw new Exception();
            }
            
            String pageData = data.getString("pageData");

            if (TextUtils.isEmpty(pageData))
            {
                // An empty page counts as valid only with response 200. Anything else is treated
                // as a failure and sent to the cache.
                if (data.getInt("response") != 200)
                {
                    throw new Exception();
                }

                String key = String.format(Locale.ENGLISH, "KEY_CACHE_PAGE_%d_%d", getTemplateType(), getModuleId());
                // Storing an empty string means a later fallback shows no content rather than an
                // outdated page.
                AppStorage.putString(getActivity(), key, "");
                showContent(null);
            }
            else
            {
                String key = String.format(Locale.ENGLISH, "KEY_CACHE_PAGE_%d_%d", getTemplateType(), getModuleId());
                AppStorage.putString(getActivity(), key, pageData);
                showPage(pageData);
            }
        }
        catch (Exception e)
        {
            // Fall back to the last cached copy of the page
            loadCachedPage();
        }
    }

    private void showPage(String pageData)
    {
        ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
        builder.begin();
        builder.addPage(this, pageData);
        builder.finish();
    }
    
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        
        showLoading();
        AppSettings dataStore = AppSettings.getInstance(getActivity());
        new PageLoader(this, dataStore.getUrl(getTemplateType(), getModuleId(), 142)).execute(AppSettings.createRequestJson(getActivity()));
    }
}
