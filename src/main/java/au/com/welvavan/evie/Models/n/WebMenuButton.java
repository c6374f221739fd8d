/*
 * Sets up a supplied view as the web page's menu button. App settings 20 and 21 decide whether
 * Refresh and Open in browser are offered. If either is on, the view gets a MenuClickListener,
 * plus the sheet icon when it is an ImageView; otherwise the view is hidden.
 */
package au.com.welvavan.evie.Models.n;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppSettings;

public class WebMenuButton {
    public WebMenuButton(Context context, final WebView webView, View menuButton, final ActionCallback callback)
    {
        AppSettings settings = AppSettings.getInstance(context);
        boolean refresh = settings.isEnabled(20);
        boolean openInBrowser = settings.isEnabled(21);

        // With both settings off, no listener is set and the button is hidden with GONE, so it
        // also takes up no layout space.
        if (refresh || openInBrowser) {
            if (menuButton instanceof ImageView)
                ((ImageView) menuButton).setBackgroundResource(R.drawable.open_bottom_sheet);
            menuButton.setOnClickListener(new MenuClickListener(this, context, refresh, webView, openInBrowser, callback));
        }
        else
            menuButton.setVisibility(View.GONE);
    }
}
