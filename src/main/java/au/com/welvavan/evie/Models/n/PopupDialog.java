/*
 * A WebDialog subclass that JsMessageHandler uses to show popup URLs; it keeps its owning handler
 * and does nothing extra when dismissed.
 */
package au.com.welvavan.evie.Models.n;

import android.content.Context;

import au.com.welvavan.evie.Views.WebDialog;

class PopupDialog extends WebDialog {
    final JsMessageHandler owner;
    PopupDialog(JsMessageHandler owner, Context context, String url, boolean enablePage) {
        super(context, url, enablePage);
        this.owner = owner;
    }

    /**
     * Dismissal, finished or not, triggers no action and reports nothing to the owner.
     */
    @Override
    protected void onDismiss(boolean isFinish) {

    }
}
