/*
 * Passes each broadcast it receives to the launcher given at construction, using the intent's
 * "moduleId" string extra, which is null when the extra is absent.
 */
package au.com.welvavan.evie.Models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the ALERT broadcast and opens the achievement overlay for its "moduleId" extra.
 */
class AlertReceiver extends BroadcastReceiver
{
    final AlertOverlayLauncher launcher;

    AlertReceiver(AlertOverlayLauncher launcher)
    {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        launcher.openOverlayForModule(intent.getStringExtra("moduleId"));
    }
}
