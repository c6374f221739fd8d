/*
 * Builds a new about dialog for the info screen's activity and shows it on each tap of the
 * attached view.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;

import au.com.welvavan.evie.SharedUI.AboutDialog;

class AboutClickListener implements View.OnClickListener
{
	final InfoScreen screen;
	
	AboutClickListener(InfoScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		AboutDialog dialog = new AboutDialog(this.screen.getActivity());
		dialog.show();
	}
}
