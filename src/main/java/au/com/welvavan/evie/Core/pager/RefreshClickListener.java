/*
 * Calls its info screen's refresh each time the attached view is tapped.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final InfoScreen screen;
	
	RefreshClickListener(InfoScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		this.screen.refresh();
	}
}
