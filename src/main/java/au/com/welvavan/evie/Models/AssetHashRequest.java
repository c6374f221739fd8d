/*
 * Turns the reply into a name-to-hash map and hands it to a new ResourceSyncTask with the same
 * context, queue and completion callback, so this request only gathers the hashes. A null reply
 * still starts the sync, with an empty map.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.download.DownloadQueue;
import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * Reads the asset hashes (file name to hash) and runs the resource sync of layouts and images with
 * them into queue; without hashes only missing files are fetched. onDone runs on the UI thread when
 * the queue has fetched them.
 */
public class AssetHashRequest extends JsonRequest
{
	final Context context;
	final DownloadQueue queue;
	final Runnable onDone;

	public AssetHashRequest(Context context, DownloadQueue queue, Runnable onDone)
	{
		super(ApiUrls.assetHashUrl);
		this.context = context;
		this.queue = queue;
		this.onDone = onDone;
	}

	@Override
	public void onResponse(JSONObject response)
	{
		HashMap<String, String> hashes = new HashMap<String, String>();
		if (response != null)
		{
			Iterator<String> names = response.keys();
			while (names.hasNext())
			{
				String name = names.next();
				// Every top-level key becomes one entry, and optString stores a non-string value
				// in its string form.
				hashes.put(name, response.optString(name));
			}
		}

		new ResourceSyncTask(context, queue, onDone).execute(hashes);
	}
}
