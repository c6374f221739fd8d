/*
 * Click handler for the "Email" choice in PageRouter.showDocumentOptions. It closes the choice
 * dialog and then opens PageRouter.showEmailDialog for the stored id.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.view.View;

import au.com.welvavan.evie.Views.ChoiceDialog;

final class EmailOptionListener implements View.OnClickListener {

    final ChoiceDialog dialog;
    final Context context;
    /**
     * Receives the documentId that openDocument passed to showDocumentOptions.
     */
    final int pageId;

    EmailOptionListener(ChoiceDialog dialog, Context context, int pageId) {
        this.dialog = dialog;
        this.context = context;
        this.pageId = pageId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PageRouter.showEmailDialog(context, pageId);
    }
}
