/*
 * When the dialog button it is attached to is pressed, asks for write access to external storage.
 * The result reaches the activity's onRequestPermissionsResult with request code 17.
 */
package au.com.welvavan.evie.Models;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StoragePermissionListener implements DialogInterface.OnClickListener {
    final Activity activity;

    StoragePermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 17);
    }
}
