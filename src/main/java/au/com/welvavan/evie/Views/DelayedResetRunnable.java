/*
 * Holds a FancyImageView and calls its snapToBounds when posted. A pending post keeps the view
 * referenced until it runs.
 */
package au.com.welvavan.evie.Views;

/**
 * Runs shortly after a finger lifts: snaps the image back inside its bounds, which turns touch back
 * on.
 */
class DelayedResetRunnable implements Runnable {
    final FancyImageView view;

    DelayedResetRunnable(FancyImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.snapToBounds();
    }
}
