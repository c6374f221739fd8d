/*
 * Counts taps in the info screen's own tapCount rather than in this listener, so the count lives
 * with the screen.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;

class DebugUnlockClickListener implements View.OnClickListener
{
	final InfoScreen screen;
	
	DebugUnlockClickListener(InfoScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {

		// The tenth tap opens the debug menu
		this.screen.tapCount++;
		// This is an equality check, so the menu opens when the count reaches ten; taps after that
		// keep counting but do not reopen it.
		if (this.screen.tapCount == 10) {
			this.screen.showDebugMenu();
		}
			
	}
}
