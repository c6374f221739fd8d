/*
 * Puts a full-screen, untitled Dialog around a WebView set up by attach, and turns the page's
 * messages into dialog actions: refresh reloads, success marks the dialog finished and closes it,
 * and cancel closes it. Every close path goes through dismiss, so the single dismiss listener
 * reports the outcome to the overridable onDismiss(boolean).
 */
package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.ExternalIntents;
import au.com.welvavan.evie.Models.n.JsMessageHandler;
import au.com.welvavan.evie.Models.n.WebActionListener;
import au.com.welvavan.evie.Models.n.WebMenuButton;

import org.json.JSONObject;

/**
 * Shows url in a web view as soon as it is created. "callback:" links go to a JsMessageHandler
 * with this dialog as its listener; the menu button is a WebMenuButton. With enablePage other
 * links stay in the dialog, without it they open outside the app. onDismiss(true) follows a
 * "success" message, onDismiss(false) any other close.
 */
public class WebDialog extends Dialog implements WebActionListener {

    protected final WebView webView;
    /**
     * Set only by onSuccess, just before dismiss, so the dismiss listener reads true only for that
     * path.
     */
    boolean finished = false;

    public WebDialog(Context context, String url, boolean enablePage) {
        super(context);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web);
        // Set after the content so the window fills the screen instead of wrapping the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView = (WebView) findViewById(R.id.web_view);
        // The dialog's handler is created at level 0 with the dialog as its listener; the handler
        // attach returns is not kept.
        attach(context, webView, findViewById(R.id.web_menu), 0, this, enablePage);
        findViewById(R.id.web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WebDialog.this.onDismiss(finished);
            }
        });

        webView.loadUrl(url);
        // Creating the dialog is enough to load the page and display it.
        show();
    }

    /**
     * Wires a web view the way the app's web pages work: scripts on, "callback:" links handed to a
     * new JsMessageHandler for level and listener, menuButton made a WebMenuButton. Other links
     * load in the view when enablePage is set, else open outside the app.
     */
    public static JsMessageHandler attach(final Context context, WebView webView, View menuButton, int level, WebActionListener listener, final boolean enablePage) {
        // Returned so callers can keep their own reference to the handler.
        final JsMessageHandler handler = new JsMessageHandler(context, level, listener);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Callback links are checked first, so they are consumed whether or not enablePage
                // is set.
                if (handler.handleCallback(url))
                    return true;
                // Returning false lets the WebView load the link in place.
                if (enablePage)
                    return false;
                ExternalIntents.openUrl(context, url);
                return true;
            }
        });
        new WebMenuButton(context, webView, menuButton, null);
        return handler;
    }

    /**
     * Hook for subclasses that does nothing here; isFinish is true only when the close followed
     * onSuccess.
     */
    protected void onDismiss(boolean isFinish) {
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void onSuccess() {
        finished = true;
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    // The dialog has no login, details or upload view of its own; those messages only matter to
    // the screens that host such pages.
    @Override
    public void onDetails(JSONObject details) {
    }

    @Override
    public void onUpload(JSONObject uploadRequest) {
    }

    @Override
    public void onLogin(JSONObject login) {
    }

    @Override
    public void onLoggedIn(JSONObject user) {
    }
}
