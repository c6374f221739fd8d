package au.com.welvavan.evie.Core;

/**
 * The overlay's timer: closes it unless a tap already has.
 */
class OverlayTimerRunnable implements Runnable
{
    final CoreAchievementOverlay overlay;

    OverlayTimerRunnable(CoreAchievementOverlay overlay)
    {
        this.overlay = overlay;
    }

    @Override
    public void run()
    {
        if (!overlay.isFinishing())
            overlay.finish();
    }
}
