// Stand-in for the slide widget library's SlideView (no registry serves it): the FrameLayout slide
// that holds one fragment's view in SlideStackLayout.
package com.slides.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideView extends FrameLayout {

    private final int slideViewId;

    /**
     * The slide takes slideViewId as its view id, so the fragment added to that container id shows
     * inside it; it is width pixels wide and fills the stack's height.
     */
    public SlideView(Context context, int slideViewId, int width) {
        super(context);
        this.slideViewId = slideViewId;
        setId(slideViewId);
        setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getSlideViewId() {
        return slideViewId;
    }
}
