/*
 * Click listener that finishes the activity it was given, for on-screen back buttons.
 */
package au.com.welvavan.evie.Views;

import android.app.Activity;
import android.view.View;

/**
 * Closes the activity, as the back key would.
 */
class BackButtonListener implements View.OnClickListener {
    final Activity activity;

    BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
