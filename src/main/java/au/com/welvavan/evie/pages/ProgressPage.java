/*
 * Runs the base populate and then showLoading, and adds nothing else.
 */
package au.com.welvavan.evie.pages;

import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.base.ScreenFragment;

/**
 * A screen that shows the progress view.
 */
public class ProgressPage extends ScreenFragment
{
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        showLoading();
    }
}
