/*
 * Sizes the achievement overlay's icon, background and star views relative to the window's shorter
 * side once layout has run, then starts the entrance animation. CoreAchievementOverlay.onCreate
 * registers it on the icon view. It removes itself on its first call, so the sizing and the
 * animation happen once.
 */
package au.com.welvavan.evie.Core;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class AchievementLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final CoreAchievementOverlay overlay;

    AchievementLayoutListener(CoreAchievementOverlay overlay)
    {
        this.overlay = overlay;
    }

    @Override
    public void onGlobalLayout()
    {
        // Removed first, because the size changes below cause another layout pass, and that pass
        // would otherwise call this listener again and restart the animation.
        overlay.iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int screenWidth = overlay.getWindow().getDecorView().getWidth();
        int screenHeight = overlay.getWindow().getDecorView().getHeight();
        // Example: a 1080x1920 decor view gives 1080, so a phone gets a 399 px icon (1080 x 0.37,
        // truncated) and a 972 px background; a tablet uses 0.3 and 0.7 instead.
        int maxDimension = screenWidth < screenHeight ? screenWidth : screenHeight;

        RelativeLayout.LayoutParams iconLayout = (RelativeLayout.LayoutParams)overlay.iconView.getLayoutParams();

        if (overlay.isTablet())
        {
            iconLayout.width = (int)(maxDimension * 0.3f);
            iconLayout.height = (int)(maxDimension * 0.3f);
        }
        else
        {
            iconLayout.width = (int)(maxDimension * 0.37f);
            iconLayout.height = (int)(maxDimension * 0.37f);
        }

        overlay.iconView.setLayoutParams(iconLayout);

        RelativeLayout.LayoutParams backgroundLayout = (RelativeLayout.LayoutParams)overlay.iconBackgroundView.getLayoutParams();

        if (overlay.isTablet())
        {
            backgroundLayout.width = (int)(maxDimension * 0.7f);
            backgroundLayout.height = (int)(maxDimension * 0.7f);
        }
        else
        {
            backgroundLayout.width = (int)(maxDimension * 0.9f);
            backgroundLayout.height = (int)(maxDimension * 0.9f);
        }

        overlay.iconBackgroundView.setLayoutParams(backgroundLayout);
        // The stars view is given the background's own layout params object, so it takes the same
        // size and placement rules.
        overlay.iconStarsView.setLayoutParams(overlay.iconBackgroundView.getLayoutParams());

        overlay.startEntranceAnimation();
    }
}
