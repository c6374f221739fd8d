/*
 * Sends a clicked grid cell's Integer tag, the item's index in the full list, to its
 * ItemGridLayout.
 */
package au.com.welvavan.evie.Views;

import android.view.View;

class GridClickListener implements View.OnClickListener
{
    final ItemGridLayout grid;

    GridClickListener(ItemGridLayout grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        grid.onItemClicked((Integer)v.getTag());
    }
}
