/*
 * Reloads the WebView's current URL when the Refresh item in the web menu's action sheet is
 * tapped.
 */
package au.com.welvavan.evie.Models.n;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MenuClickListener menu;
    RefreshClickListener(MenuClickListener menu)
    {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Refresh
        menu.webView.loadUrl(menu.webView.getUrl());
    }
}
