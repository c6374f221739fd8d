/*
 * Plays the achievement reveal on the overlay's three icon views. It makes them fully opaque,
 * starts a scale animation on the background and icon and a star animation on the stars view, then
 * may play a sound. CoreAchievementOverlay.startEntranceAnimation posts it to the main thread with
 * a 300 ms delay. That call comes only after AchievementLayoutListener has sized the views.
 */
package au.com.welvavan.evie.Core;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppSettings;

class AchievementAnimationRunnable implements Runnable
{
    final CoreAchievementOverlay overlay;

    AchievementAnimationRunnable(CoreAchievementOverlay overlay)
    {
        this.overlay = overlay;
    }

    @Override
    public void run()
    {
        overlay.iconBackgroundView.setAlpha(1.0f);
        overlay.iconView.setAlpha(1.0f);
        overlay.iconStarsView.setAlpha(1.0f);

        final Animation scaleAnimation = AnimationUtils.loadAnimation(overlay.getBaseContext(), R.anim.achievement_base);
        // A tension of 10 makes the scale run well past its end value before it springs back,
        // which gives a strong pop.
        scaleAnimation.setInterpolator(new OvershootInterpolator(10.0f));

        // A second instance of the same animation is loaded so the icon view gets its own
        // Animation object rather than sharing the background's.
        final Animation scaleAnimation2 = AnimationUtils.loadAnimation(overlay.getBaseContext(), R.anim.achievement_base);
        scaleAnimation2.setInterpolator(new OvershootInterpolator(10.0f));

        final Animation starAnimation = AnimationUtils.loadAnimation(overlay.getBaseContext(), R.anim.achievement_stars);
        starAnimation.setInterpolator(new DecelerateInterpolator());

        overlay.iconBackgroundView.startAnimation(scaleAnimation);
        overlay.iconView.startAnimation(scaleAnimation2);
        overlay.iconStarsView.startAnimation(starAnimation);

        AppSettings settings = AppSettings.getInstance(overlay.getBaseContext());

        // The sound plays only when this module flag is true; the player is released when it ends.
        if (settings.getModuleBoolean(235, 1, 5))
        {
            // MediaPlayer.create returns null when the player cannot be created, and in that case
            // the sound is skipped with no error.
            MediaPlayer player = MediaPlayer.create(overlay.getBaseContext(), R.raw.achievement);
            if (player != null)
            {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                        // Releasing here frees the player once playback finishes, because nothing
                        // else holds a reference to it.
                        mp.release();
                    }
                });
                player.start();
            }
        }
    }
}
