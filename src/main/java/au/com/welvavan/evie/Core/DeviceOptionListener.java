/*
 * Click handler for the "On Device" choice in PageRouter.showDocumentOptions. It closes the choice
 * dialog and then passes the stored location to ExternalIntents.openAttachment.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.view.View;

import au.com.welvavan.evie.Models.ExternalIntents;
import au.com.welvavan.evie.Views.ChoiceDialog;

final class DeviceOptionListener implements View.OnClickListener {

    final ChoiceDialog dialog;
    final Context context;
    /**
     * showDocumentOptions passes a full document URL here, not a storage path.
     */
    final String documentPath;

    DeviceOptionListener(ChoiceDialog dialog, Context context, String documentPath) {
        this.dialog = dialog;
        this.context = context;
        this.documentPath = documentPath;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ExternalIntents.openAttachment(context, documentPath);
    }
}
