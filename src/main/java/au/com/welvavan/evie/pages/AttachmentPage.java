/*
 * Places a WebView below the header and a 32 dp menu button in the header bar, then wires both
 * through WebDialog.attach with in-page navigation on. populate works out the URL and loads it.
 * Refresh reloads the page, while success and cancel both leave the screen by a back press.
 */
package au.com.welvavan.evie.pages;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.n.WebActionListener;
import au.com.welvavan.evie.Views.WebDialog;

import org.json.JSONObject;

/**
 * Shows a web page or document in the app. Opened with a label and URL, or with a document module
 * (template 10) whose mode 2 names a path under the documents URL (field 44) and mode 3 a full URL
 * (field 43). "callback:" links go to a JsMessageHandler, the menu button is a WebMenuButton.
 */
public class AttachmentPage extends ScreenFragment implements WebActionListener
{
    String label;
    String url;
    WebView webView;

    /**
     * Must be called before populate; a non-null url skips the lookup from the content item.
     */
    public void setContent(String label, String url)
    {
        this.label = label;
        this.url = url;
    }

    @Override
    public void buildContent(RelativeLayout container)
    {
        useDefaultList = false;

        webView = new WebView(getActivity());
        addBelowHeader(container, webView);

        ImageView menuButton = new ImageView(getActivity());
        int size = AppStorage.dpToPx(32, getActivity());
        headerBar.addView(menuButton, new LinearLayout.LayoutParams(size, size));

        // The handler's id is the depth its pages open from, as in JsMessageHandler.
        WebDialog.attach(getActivity(), webView, menuButton, level, this, true);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        // This lookup runs only when setContent supplied no URL and the screen has a content item.
        if (url == null && content != null)
        {
            AppSettings settings = AppSettings.getInstance(getActivity());
            label = settings.getString(content, 1);
            // Any value other than 2 falls back to the full URL in field 43.
            if (settings.getInt(content.getTemplateId(), content.getModuleId(), 42) == 2)
                url = ApiUrls.documentsUrl + settings.getString(content, 44);
            else
                url = settings.getString(content, 43);
            // Both URL forms pass through resolveUrl and prepareUrl; URLs given through setContent
            // are loaded as given.
            url = AppSettings.prepareUrl(getActivity(), AppStorage.resolveUrl(url));
        }

        setScreenTitle(label);
        webView.loadUrl(url);
    }

    @Override
    protected void updateTitle()
    {
        setScreenTitle(label);
    }

    @Override
    public void onRefresh()
    {
        webView.reload();
    }

    @Override
    public void onSuccess()
    {
        // Success and cancel act the same way here, by popping the screen.
        getActivity().onBackPressed();
    }

    @Override
    public void onCancel()
    {
        getActivity().onBackPressed();
    }

    // The page has no login, details or upload view of its own.
    @Override
    public void onDetails(JSONObject details)
    {
    }

    @Override
    public void onUpload(JSONObject uploadRequest)
    {
    }

    @Override
    public void onLogin(JSONObject login)
    {
    }

    @Override
    public void onLoggedIn(JSONObject user)
    {
    }
}
