/*
 * The constructor builds and shows an AlertDialog with this object as both the button listener and
 * the cancel listener. Constructing a subclass is therefore enough to ask the question.
 */
package au.com.welvavan.evie.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import au.com.welvavan.barloportal.R;

/**
 * Shows itself on creation and reports the answer once: onConfirmed(true) for Yes, false for No or
 * when the dialog is cancelled.
 */
public abstract class ConfirmDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    protected final AlertDialog dialog;

    public ConfirmDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.confirm_title)
                .setMessage(R.string.confirm_message)
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, this)
                .setOnCancelListener(this)
                .show();
    }

    protected abstract void onConfirmed(boolean confirmed);

    @Override
    public void onClick(DialogInterface d, int which) {
        // Any button other than the positive one reports false.
        onConfirmed(which == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public void onCancel(DialogInterface d) {
        // A cancel, such as from the back key, reports false rather than leaving the caller
        // without an answer.
        onConfirmed(false);
    }
}
