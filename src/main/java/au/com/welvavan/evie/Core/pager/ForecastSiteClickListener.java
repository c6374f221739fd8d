/*
 * Opens the forecast provider's website externally from the weather screen's activity when the
 * attribution row is tapped.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;

import au.com.welvavan.evie.Models.ExternalIntents;

class ForecastSiteClickListener implements View.OnClickListener
{
	final WeatherScreen screen;
	
	ForecastSiteClickListener(WeatherScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		ExternalIntents.openAttachment(this.screen.getActivity(), "http://forecast.io/");
	}
}
