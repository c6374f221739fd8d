/*
 * Builds the dialog in the constructor. The title is the app's label from the package manager, the
 * message is the about_version string filled with the versionName, and OK only closes the dialog.
 */
package au.com.welvavan.evie.SharedUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import au.com.welvavan.barloportal.R;

/**
 * The app's name and installed version, with an OK button.
 */
public class AboutDialog extends AlertDialog {

    public AboutDialog(Context context) {
        super(context);
        setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the version shows as blank and the dialog is still
            // built.
            version = "";
        }
        setMessage(context.getString(R.string.about_version, version));
        // A null listener means the button just dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
