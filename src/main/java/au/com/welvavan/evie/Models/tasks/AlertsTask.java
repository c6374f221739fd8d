/*
 * Sends the app's standard request body to the notifications endpoint on a background thread and
 * hands the result to the subclass's onLoaded on the UI thread. Subclasses supply only onLoaded
 * and start the task with execute().
 */
package au.com.welvavan.evie.Models.tasks;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * Loads the project's alerts from the server; onLoaded gets the "alerts" of a 200 reply on the UI
 * thread, or null on any failure.
 */
public abstract class AlertsTask extends AsyncTask<Void, Void, JSONArray>
{
	final Context context;

	public AlertsTask(Context context)
	{
		// Keeps the application context, so a running task holds no reference to the calling
		// activity.
		this.context = context.getApplicationContext();
	}

	public abstract void onLoaded(JSONArray alerts);

	@Override
	protected JSONArray doInBackground(Void... params)
	{
		try
		{
			JSONObject reply = JsonRequest.postJson(ApiUrls.notificationAllUrl, AppSettings.createRequestJson(context));
			// A reply whose response field is missing or not a number throws, and so does a 200
			// reply without an alerts array; both end in null.
			if (reply == null || reply.getInt("response") != 200)
				return null;

			return reply.getJSONArray("alerts");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONArray result)
	{
		onLoaded(result);
	}
}
