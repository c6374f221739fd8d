package au.com.welvavan.evie.Core;

import android.view.View;

/**
 * A tap anywhere on the achievement overlay closes it.
 */
class OverlayClickListener implements View.OnClickListener
{
    final CoreAchievementOverlay overlay;

    OverlayClickListener(CoreAchievementOverlay overlay)
    {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v)
    {
        overlay.finish();
    }
}
