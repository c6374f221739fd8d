/*
 * Takes forecasts for the screen's content requests, stores them on the screen and draws current
 * conditions. A later populate then reuses the stored forecasts instead of loading again.
 */
package au.com.welvavan.evie.Core.pager;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.tasks.ForecastTask;

class WeatherLoader extends ForecastTask
{
	final WeatherScreen screen;
	
	WeatherLoader(WeatherScreen screen, Context context, ArrayList<ContentRequest> contents)
	{
		super(context, contents);
		this.screen = screen;
	}
	
	@Override
	public void onLoaded(ArrayList<JSONObject> forecasts)
	{
		this.screen.hideLoading();
		this.screen.forecasts = forecasts;
		this.screen.showCurrentConditions();
	}
}
