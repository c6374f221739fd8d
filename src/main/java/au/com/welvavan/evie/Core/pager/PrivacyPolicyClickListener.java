/*
 * Opens the privacy policy page through the screen's navigator, one level deeper than the info
 * screen, when the attached view is tapped.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;

import au.com.welvavan.evie.Models.ExternalIntents;

class PrivacyPolicyClickListener implements View.OnClickListener
{
	final InfoScreen screen;
	
	PrivacyPolicyClickListener(InfoScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		ExternalIntents.openAttachmentPage(this.screen.getNavigator(), "Privacy Policy", "https://secure.vendor.example/Privacy/", this.screen.level + 1);
			
	}
}
