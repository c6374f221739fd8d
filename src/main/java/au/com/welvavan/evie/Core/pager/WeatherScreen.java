/*
 * Shows weather in two modes. A screen without weatherData lists current conditions for each
 * content request. Its populate starts a WeatherLoader the first time and reuses the stored
 * forecasts after that. Each entry gets a "View detailed forecast" row carrying its index, and
 * tapping it calls openDetail. openDetail opens a new WeatherScreen one level deeper with that
 * forecast as weatherData, and that screen's populate draws the daily forecast instead. forecasts
 * and contents are read by the same index, so they must stay in the same order.
 */
package au.com.welvavan.evie.Core.pager;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.PageTemplate;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.Formats;
import au.com.welvavan.evie.Models.content.ContentRequest;

public class WeatherScreen extends BaseScreen
{
    /**
     * One forecast object per content request, set by WeatherLoader. It is null until the first
     * load, which is how populate tells whether to load.
     */
    ArrayList<JSONObject> forecasts;
	/**
	 * A single forecast given to a detail screen before populate. When it is present, populate
	 * draws the daily view.
	 */
	JSONObject weatherData;

    @SuppressLint("SimpleDateFormat")
    private void showDailyForecast()
    {
		ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
		builder.begin();
		
		try
		{
			JSONArray dailyForecasts = this.weatherData.getJSONObject("daily").getJSONArray("data");
			
			SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
			dayFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Example: time 1000 with offset 10 gives 1000 + 36000 = 37000 seconds, or 37,000,000
			// ms. The formatter uses GMT, so the shifted time prints the forecast location's
			// weekday rather than one in the device zone.
			double timeOffset = this.weatherData.getDouble("offset");
			
			for (int i = 0; i < dailyForecasts.length(); i++)
			{
				JSONObject forecast = dailyForecasts.getJSONObject(i);
				// Shift the timestamp by the offset in hours, then convert seconds to milliseconds
				long day = (long) ((forecast.getLong("time") + 60.0 * timeOffset * 60.0) * 1000.0);
				String dayTitle = dayFormatter.format(new Date(day));
				
				builder.addHeading(dayTitle, false, true);
				builder.addCaption(forecast.getString("summary"), true);
				// The labels and values are two newline-joined columns that line up row by row, so
				// both must have three lines.
				String details1 = "Min:\nMax:\nHumidity:  ";
				String details2 = String.format("%s\n%s\n%s", Formats.formatTemperature(forecast.getString("temperatureMin")), Formats.formatTemperature(forecast.getString("temperatureMax")), Formats.formatPercent(forecast.getDouble("humidity")));
				builder.addDetailRow(inflater, details1, details2, Formats.weatherIconFor(forecast.getString("icon")));
				
				// Separators go only between days, never after the last one.
				boolean isLast = (i + 1) >= dailyForecasts.length();
				if (!isLast)
					builder.addSeparator(); 
			}
		}
		catch (JSONException e)
		{
			// Days added before a malformed entry stay, and this error heading is appended before
			// finish.
			builder.addHeading("Error building forecast", false, true);
		}
		
		builder.finish();
    }
    
    void openDetail(int index)
    {
		PageTemplate template = PageRouter.loadPageInfo(getActivity(), TemplateTypes.WEATHER);
		// If no weather template is found, the tap does nothing.
		if (template != null)
		{
			JSONObject weatherData = this.forecasts.get(index);
			WeatherScreen screen = new WeatherScreen();
			
			ContentRequest request = this.contents.get(index);
			// The new screen is configured with the tapped entry's module id. It replaces the
			// fragment at the current level and is placed one level deeper.
			screen.configure(template, request.getModuleId());
			screen.setWeatherData(weatherData);
			screen.setDepth(this.level + 1);
			getNavigator().replaceFragment(screen, this.level, true);
		}
    }
    
    public void showCurrentConditions()
    {
    	if (getActivity() == null)
    		return;
		
        ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
        builder.begin();
        
    	// A missing or empty forecast list shows a single error heading.
    	if (this.forecasts == null || this.forecasts.size() < 1)
    	{
    		builder.addHeading("Error loading weather.", false, true);
    	}
    	else
    	{
			try
	        {
    		    DetailClickListener detailClickListener = new DetailClickListener(this);
    			AppSettings dataStore = AppSettings.getInstance(getActivity());
    			LayoutInflater inflater = LayoutInflater.from(getActivity());
    			
    			for (int i = 0; i < forecasts.size(); i++)
	            {
    				JSONObject forecast = this.forecasts.get(i);
    				
	                JSONObject current = forecast.getJSONObject("currently");

					JSONArray days = forecast.getJSONObject("daily").getJSONArray("data");
					// The first daily entry supplies today's minimum and maximum.
					JSONObject day = days.getJSONObject(0);
		            
		            String heading1 = "Current:  \nMin:\nMax:";
		            String heading2 = String.format("%s\n%s\n%s", Formats.formatTemperature(current.getString("temperature")), Formats.formatTemperature(day.getString("temperatureMin")), Formats.formatTemperature(day.getString("temperatureMax")));

		        	// The title is settings string 1 for the module id stored inside the forecast
		        	// itself.
		        	String title = dataStore.getString(TemplateTypes.WEATHER, forecast.getInt("moduleId"), 1);            

		            builder.addHeading(title, false, true);
		            builder.addCaption(current.getString("summary"), true);
		            builder.addDetailRow(inflater, heading1, heading2, Formats.weatherIconFor(current.getString("icon")));
		            // The row carries the loop index, which DetailClickListener reads back and
		            // passes to openDetail.
		            builder.addLinkRow(inflater, "View detailed forecast", i, "bi_13.png", detailClickListener);
		            
	            	// Unlike the daily view, every entry is followed by a separator, including the
	            	// last one before the attribution row.
	            	builder.addSeparator();
	            }
	            
	            builder.addLinkRow(inflater, "Powered by Forecast", null, "bi_34.png", new ForecastSiteClickListener(this));
	            builder.finish();
	        }
	        catch (JSONException e)
	        {
	            // The finish in the try block was skipped, so rows built before the error stay,
	            // the heading is appended and finish runs here.
	            e.printStackTrace();
	            builder.addHeading("Error loading weather.", false, true);
	            builder.finish();
	        }
    	}
    }
    
    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        
        // Checks run in order. Detail screens draw the daily view, the first list load fetches
        // forecasts, and later populates redraw from the stored ones.
        if (this.weatherData != null)
        {
        	showDailyForecast();
        }
        else if (this.forecasts == null)
        {
            showLoading();
            new WeatherLoader(this, getActivity(), this.contents).execute();
        }
        else
        {
        	showCurrentConditions();
        }
    }

	/**
	 * Must be called before populate for the screen to draw the daily view.
	 */
	public void setWeatherData(JSONObject weatherData)
	{
		this.weatherData = weatherData;
	}
}
