/*
 * Callback that SlideStackLayout fires once settling removes its last slide.
 */
package au.com.welvavan.evie.Views;

public interface OnStackEmptyListener
{
    public void onStackEmpty();
}
