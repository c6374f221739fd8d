/*
 * Click handler that opens one content item on a screen by its stored type and id, passing null as
 * openItem's third argument.
 */
package au.com.welvavan.evie.Core;

import android.view.View;

import au.com.welvavan.evie.Core.base.ScreenFragment;

class ItemClickListener implements View.OnClickListener
{
    final ContentBuilder builder;
    final ScreenFragment screen;
    final int id;
    final int type;

    ItemClickListener(ContentBuilder builder, ScreenFragment screen, int type, int id)
    {
        this.builder = builder;
        this.screen = screen;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(View v)
    {
        screen.openItem(type, id, null);
    }
}
