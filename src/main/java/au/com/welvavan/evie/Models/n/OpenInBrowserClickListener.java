/*
 * Handles the "Open content in browser" item. With no callback it starts an ACTION_VIEW intent for
 * the WebView's current URL; otherwise the supplied callback replaces that behaviour.
 */
package au.com.welvavan.evie.Models.n;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenInBrowserClickListener implements View.OnClickListener {
    final MenuClickListener menu;
    OpenInBrowserClickListener(MenuClickListener menu)
    {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // A non-null callback takes precedence, and the intent is never sent in that case.
        if (menu.callback == null) {
            // Open the current page in the mobile internet browser
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.webView.getUrl()));
            menu.context.startActivity(i);
        }
        else
            menu.callback.onAction();
    }
}
