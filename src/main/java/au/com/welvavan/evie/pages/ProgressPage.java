package au.com.welvavan.evie.pages;

import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.base.BaseScreen2;

/**
 * A screen that shows the progress view.
 */
public class ProgressPage extends BaseScreen2
{
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        showLoading();
    }
}
