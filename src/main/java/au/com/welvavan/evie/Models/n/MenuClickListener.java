/*
 * Opens an action sheet when the web menu button is tapped, offering Refresh, Open in browser, or
 * both, as set by the flags fixed at construction. Each item's listener holds a reference back to
 * this object and reads its webView, context and callback when tapped.
 */
package au.com.welvavan.evie.Models.n;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import au.com.welvavan.evie.Views.ActionSheet;

class MenuClickListener implements View.OnClickListener {
    final WebMenuButton menuButton;
    final Context context;
    final boolean showRefresh;
    final WebView webView;
    final boolean showOpenInBrowser;
    final ActionCallback callback;
    MenuClickListener(WebMenuButton menuButton, Context context, boolean showRefresh, WebView webView, boolean showOpenInBrowser, ActionCallback callback)
    {
        this.menuButton = menuButton;
        this.context = context;
        this.showRefresh = showRefresh;
        this.webView = webView;
        this.showOpenInBrowser = showOpenInBrowser;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A new sheet is built on every tap, so its items depend only on the flags.
        ActionSheet actionSheet = ActionSheet.create(context);

        if (showRefresh) {
            actionSheet.addItem("Refresh View", "bi_73.png", new RefreshClickListener(this));
        }
        if (showOpenInBrowser) {
            // If both flags are false, no item is added; WebMenuButton never attaches this
            // listener in that case.
            actionSheet.addItem("Open content in browser", "bi_15.png", new OpenInBrowserClickListener(this));
        }
        actionSheet.show();
    }
}
