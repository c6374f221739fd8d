/*
 * Opens the weather detail for the forecast index held in the tapped view's tag. The cast requires
 * that tag to be an Integer.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.View;

class DetailClickListener implements View.OnClickListener
{
	final WeatherScreen screen;
	
	DetailClickListener(WeatherScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		int index = (Integer)v.getTag();
		this.screen.openDetail(index);
	}
}
