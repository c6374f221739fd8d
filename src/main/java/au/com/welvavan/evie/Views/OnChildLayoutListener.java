/*
 * Callback that receives a child view and its left, top, right and bottom bounds.
 */
package au.com.welvavan.evie.Views;

import android.view.View;

public interface OnChildLayoutListener
{
    public void onChildLayout(View child, int l, int t, int r, int b);
}
