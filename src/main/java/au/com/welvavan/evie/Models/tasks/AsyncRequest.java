/*
 * Generic post-and-parse task. doInBackground sends input to url and turns each element of the
 * reply's resources array into a ResourceEntry. onPostExecute then passes the list to the
 * subclass's onResult on the UI thread.
 */
package au.com.welvavan.evie.Models.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import au.com.welvavan.evie.Models.ResourceEntry;
import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * Posts input to url in the background and hands the "resources" of a 200 reply to onResult on the
 * UI thread; null on any failure.
 */
public abstract class AsyncRequest extends AsyncTask<Void, Void, ArrayList<ResourceEntry>>
{
	final String url;
	final JSONObject input;

	public AsyncRequest(String url, JSONObject input)
	{
		this.url = url;
		this.input = input;
	}

	public abstract void onResult(ArrayList<ResourceEntry> resources);

	@Override
	protected ArrayList<ResourceEntry> doInBackground(Void... params)
	{
		try
		{
			JSONObject reply = JsonRequest.postJson(url, input);
			// A missing or non-numeric response field throws, which also ends in null.
			if (reply == null || reply.getInt("response") != 200)
				return null;

			ArrayList<ResourceEntry> resources = new ArrayList<ResourceEntry>();
			// A 200 reply without a resources array throws and yields null, not an empty list. An
			// empty array yields an empty list.
			JSONArray items = reply.getJSONArray("resources");
			for (int i = 0; i < items.length(); i++)
			{
				JSONObject item = items.getJSONObject(i);
				ResourceEntry entry = new ResourceEntry();
				// optString with a null fallback leaves absent text fields null rather than empty.
				// optBoolean leaves enabled false when it is absent.
				entry.address = item.optString("address", null);
				entry.localPath = item.optString("localPath", null);
				entry.enabled = item.optBoolean("enabled");
				entry.hash = item.optString("hash", null);
				entry.label = item.optString("label", null);
				entry.revision = item.optString("revision", null);
				resources.add(entry);
			}
			return resources;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ResourceEntry> result)
	{
		onResult(result);
	}
}
