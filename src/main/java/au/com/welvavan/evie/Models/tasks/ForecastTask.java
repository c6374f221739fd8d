/*
 * Fetches one forecast per entry of contents, one after another on a single background thread. For
 * each module it reads two coordinate attributes from AppSettings and builds the request path from
 * them. Each reply is tagged with its module id so forecasts can be matched to modules, and
 * onLoaded runs on the UI thread.
 */
package au.com.welvavan.evie.Models.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * Loads the forecast of each weather module's location (module attributes 121 and 120, latitude and
 * longitude, as Formats.hasValidLocation reads them), in the order of contents, each marked with its "moduleId". onLoaded gets null when
 * any of them fails.
 */
public abstract class ForecastTask extends AsyncTask<Void, Void, ArrayList<JSONObject>>
{
	/**
	 * Uses the app's own server path when ApiUrls.server is set, and the public forecast service
	 * otherwise. The value is fixed once, when the class loads.
	 */
	static final String forecastBase = ApiUrls.server != null ? ApiUrls.server + "forecast/" : "https://api.forecast.io/forecast/";

	final Context context;
	final ArrayList<ContentRequest> contents;

	public ForecastTask(Context context, ArrayList<ContentRequest> contents)
	{
		this.context = context.getApplicationContext();
		this.contents = contents;
	}

	public abstract void onLoaded(ArrayList<JSONObject> forecasts);

	@Override
	protected ArrayList<JSONObject> doInBackground(Void... params)
	{
		try
		{
			AppSettings settings = AppSettings.getInstance(context);
			ArrayList<JSONObject> forecasts = new ArrayList<JSONObject>();

			for (ContentRequest location : contents)
			{
				// If either attribute comes back null, trim() below throws and the whole task ends
				// in null.
				String latitude = settings.getString(location.getTemplateId(), location.getModuleId(), 121);
				String longitude = settings.getString(location.getTemplateId(), location.getModuleId(), 120);

				// The path is the first value, a comma, the second value, then units=si: for 12.5
				// and 45.0 it ends "12.5,45.0?units=si". No body is posted.
				JSONObject forecast = JsonRequest.postJson(forecastBase + latitude.trim() + "," + longitude.trim() + "?units=si", null);
				// A single failed forecast discards every forecast already loaded.
				if (forecast == null)
					return null;

				forecast.put("moduleId", location.getModuleId());
				forecasts.add(forecast);
			}
			return forecasts;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<JSONObject> result)
	{
		onLoaded(result);
	}
}
