/*
 * Listens for the app's package-scoped ALERT broadcast from the moment it is constructed, and
 * opens the achievement overlay activity for a module. The module id is passed to that activity as
 * an integer extra.
 */
package au.com.welvavan.evie.Models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import au.com.welvavan.evie.Core.CoreAchievementOverlay;

public class AlertOverlayLauncher
{
    Context context;
    BroadcastReceiver alertReceiver;

    public AlertOverlayLauncher(Context context)
    {
        this.context = context;

        // register for alert broadcasts
        IntentFilter f = new IntentFilter();
        f.addAction(this.context.getPackageName() + ".ALERT");
        // A priority of 1000 places this receiver ahead of lower-priority receivers when the
        // broadcast is sent as an ordered broadcast.
        f.setPriority(1000);

        this.alertReceiver = new AlertReceiver(this);

        this.context.registerReceiver(this.alertReceiver, f);
    }

    final void openOverlayForModule(String moduleId)
    {
        // open the achievement overlay for the given module
        Intent overlay = new Intent(context, CoreAchievementOverlay.class);
        // The stored context may not be an Activity, and starting an activity from a non-Activity
        // context requires a new task.
        overlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-numeric id such as "abc" is only logged, and the overlay still starts without a
        // moduleId extra.
        try { overlay.putExtra("moduleId", Integer.parseInt(moduleId)); } catch (NumberFormatException e) { AppLog.logMessage(e.getMessage()); }
        context.startActivity(overlay);
    }
}
