/*
 * Callback that FlingAnimator and ZoomAnimator call on each animation frame.
 */
package au.com.welvavan.evie.Views;

public interface OnTransformListener
{
    public void onAnimationStep();
}
