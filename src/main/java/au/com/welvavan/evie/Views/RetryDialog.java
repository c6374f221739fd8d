/*
 * The constructor builds and shows the dialog with this object as Retry's listener. Cancel has a
 * null listener, so it only dismisses.
 */
package au.com.welvavan.evie.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import au.com.welvavan.barloportal.R;

/**
 * Shows itself on creation; Retry calls onRetry, Cancel only closes it.
 */
public abstract class RetryDialog implements DialogInterface.OnClickListener {

    protected final AlertDialog dialog;

    public RetryDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.retry_title)
                .setMessage(R.string.retry_message)
                .setPositiveButton(R.string.retry, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    protected abstract void onRetry();

    @Override
    public void onClick(DialogInterface d, int which) {
        // Only the positive button uses this listener, so every call here comes from Retry.
        onRetry();
    }
}
