/*
 * Lets the pager read and set a header's parallax offset and reach the View it belongs to.
 */
package au.com.welvavan.evie.Views;

import android.view.View;

/**
 * A header that the parallax pager shifts as its list scrolls.
 */
public interface ParallaxView {
    public int getParallaxOffset();

    public void setParallaxOffset(int newParallaxOffset);

    public View getView();
}
