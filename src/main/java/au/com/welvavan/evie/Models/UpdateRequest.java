package au.com.welvavan.evie.Models;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import au.com.welvavan.evie.Models.download.DownloadQueue;
import au.com.welvavan.evie.Models.network.JsonRequest;

/**
 * The server's answer to the database versions: a 200 reply's SQL commands are run and, when they
 * all succeed, the update is marked. The resource sync follows whatever the answer, then onDone.
 */
class UpdateRequest extends JsonRequest
{
	final Context context;
	final Runnable onDone;

	UpdateRequest(Context context, String url, Runnable onDone)
	{
		super(url);
		this.context = context;
		this.onDone = onDone;
	}

	@Override
	public void onResponse(JSONObject response)
	{
		try
		{
			if (response != null && response.getInt(DatabaseUpdater.responseKey) == 200)
			{
				JSONArray commands = response.getJSONArray(DatabaseUpdater.sqlCommandsKey);
				if (DatabaseUpdater.executeJsonCommands(context, commands))
					DatabaseUpdater.markLatestUpdate(context);
			}
			else
			{
				AppLog.logInfo("No update from the server");
			}
		}
		catch (Exception e)
		{
			AppLog.logInfo("Update failed " + e.getMessage());
		}

		new AssetHashRequest(context, new DownloadQueue(context), onDone).execute();
	}
}
