/*
 * Fetches url as raw bytes, decodes them as UTF-8 and parses a JSON array. The text of each
 * successful parse goes into a static map keyed by url that every instance shares. When the load
 * fails and tryCache is set, the task reads back from that map instead.
 */
package au.com.welvavan.evie.Models.tasks;

import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;

import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * Loads the JSON array of events at url. With tryCache a failed load falls back to the last copy
 * loaded from the same url in this run; onLoaded gets null when there is none.
 */
public abstract class EventsTask extends AsyncTask<Void, Void, JSONArray>
{
	/**
	 * Lives for the whole process and is reached from background threads, so every read and write
	 * holds its lock.
	 */
	private static final HashMap<String, String> cache = new HashMap<String, String>();

	final String url;
	final boolean tryCache;

	public EventsTask(String url, boolean tryCache)
	{
		this.url = url;
		this.tryCache = tryCache;
	}

	public abstract void onLoaded(JSONArray data);

	@Override
	protected JSONArray doInBackground(Void... params)
	{
		try
		{
			String text = new String(JsonRequest.fetch(url, null, false), "UTF-8");
			JSONArray events = new JSONArray(text);
			synchronized (cache)
			{
				// Only text that parsed is stored, so the fallback copy for a url was valid JSON
				// when it was cached.
				cache.put(url, text);
			}
			return events;
		}
		catch (Exception e)
		{
			if (!tryCache)
				return null;
		}

		try
		{
			synchronized (cache)
			{
				// Any exception here, including having no entry for this url, falls to the catch
				// and yields null.
				return new JSONArray(cache.get(url));
			}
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
