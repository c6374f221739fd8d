/*
 * Lets the base screen populate first, then runs a ContentBuilder over listView that adds only a
 * separator between begin and finish.
 */
package au.com.welvavan.evie.pages;

import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;

/**
 * A divider: one separator line under the module's title.
 */
public class DividerPage extends BaseScreen
{
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        ContentBuilder builder = new ContentBuilder(getActivity(), listView);
        builder.begin();
        builder.addSeparator();
        builder.finish();
    }
}
