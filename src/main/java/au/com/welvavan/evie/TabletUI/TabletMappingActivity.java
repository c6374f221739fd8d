/*
 * Reuses the phone map screen unchanged and overrides only the orientation hook that onCreate
 * applies before loading the map.
 */
package au.com.welvavan.evie.TabletUI;

import android.content.pm.ActivityInfo;

import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;

/**
 * The module's map as on a phone, held in landscape.
 */
public class TabletMappingActivity extends PhoneMappingActivity {

    @Override
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
