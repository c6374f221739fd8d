/*
 * Activity that shows an achievement for the module id passed in the moduleId intent extra. It
 * fills the title and message from settings, loads the icon with Picasso, and sets up the
 * overlay's click and timer behaviour. The three icon views are package-visible so
 * AchievementLayoutListener can size them after layout and AchievementAnimationRunnable can
 * animate them. OverlayTimerRunnable is posted 1000 ms after creation, and OverlayClickListener
 * handles taps anywhere on the overlay.
 */
package au.com.welvavan.evie.Core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import com.squareup.picasso.Picasso;
import au.com.welvavan.evie.Models.AlertOverlayLauncher;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;

public class CoreAchievementOverlay extends Activity
{
    ImageView iconView;
    ImageView iconBackgroundView;
    ImageView iconStarsView;
    AppSettings settings;
    AlertOverlayLauncher alertLauncher;
    boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_page_achievement_overlay);

        settings = AppSettings.getInstance(this);
        iconView = (ImageView)findViewById(R.id.achievement_icon);
        iconBackgroundView = (ImageView)findViewById(R.id.achievement_icon_background);
        iconStarsView = (ImageView)findViewById(R.id.achievement_icon_background_stars);

        final TextView titleView = (TextView)findViewById(R.id.achievement_title);
        final TextView messageView = (TextView)findViewById(R.id.achievement_message);
        final RelativeLayout overlayView = (RelativeLayout)findViewById(R.id.achievement_overlay);

        overlayView.setOnClickListener(new OverlayClickListener(this));

            // The sizing listener needs the window's final dimensions, which are known only after
            // the first layout pass.
            iconView.getViewTreeObserver().addOnGlobalLayoutListener(new AchievementLayoutListener(this));

            try
            {
                // A missing extra reads as 0, which triggers onBackPressed below.
                final int achievementModuleId = getIntent().getIntExtra("moduleId", 0);

                if (achievementModuleId == 0)
                    onBackPressed();

                titleView.setText(settings.getString(202));
                messageView.setText(settings.getString(236, achievementModuleId, 1));

                // The image name from settings is appended directly to the achievement icons base
                // URL to form the download address.
                String imageName = settings.getString(236, achievementModuleId, 6);

                Picasso.with(this)
                        .load(ApiUrls.achievementIconsUrl + imageName)
                        .into(iconView);
            }
            catch (Exception e)
            {
                // Any exception in the text or image setup is only logged, so the overlay stays up
                // with whatever was set before the failure.
                AppLog.logMessage(e.getMessage());
            }

        // A Handler created with no arguments uses the calling thread's looper, here the main
        // thread, so the runnable can touch views.
        new Handler().postDelayed(new OverlayTimerRunnable(this), 1000);

        alertLauncher = new AlertOverlayLauncher(this);
    }

    final void startEntranceAnimation()
    {
        // Called by AchievementLayoutListener after the views are sized; the animation starts 300
        // ms later on the main thread.
        new Handler().postDelayed(new AchievementAnimationRunnable(this), 300);
    }

    final boolean isTablet()
    {
        // Reads a boolean resource, so the answer depends on which resource qualifiers match the
        // device configuration.
        return getResources().getBoolean(R.bool.is_tablet);
    }
}
