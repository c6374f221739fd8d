/*
 * Adds nothing of its own; it inherits onAnimationEnd, which sets touchEnabled.
 */
package au.com.welvavan.evie.Views;

/**
 * Turns touch back on once the animation to the fitted scale has ended, as ZoomInListener does for
 * the 2x zoom.
 */
class ZoomOutListener extends ZoomInListener {

    ZoomOutListener(FancyImageView view) {
        super(view);
    }
}
