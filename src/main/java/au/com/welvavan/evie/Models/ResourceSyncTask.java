package au.com.welvavan.evie.Models;

import android.content.Context;

import java.util.HashMap;

import au.com.welvavan.evie.Models.download.DownloadQueue;

/**
 * Queues the missing or stale layouts and images and fetches them in the background; onDone runs on
 * the UI thread when they are in app storage.
 */
class ResourceSyncTask extends AsyncDownloadTask
{
	final DownloadQueue queue;
	final Runnable onDone;

	ResourceSyncTask(Context context, DownloadQueue queue, Runnable onDone)
	{
		super(context, queue, 3);
		this.queue = queue;
		this.onDone = onDone;
	}

	@Override
	@SafeVarargs
	protected final Void doInBackground(HashMap<String, String>... hashes)
	{
		super.doInBackground(hashes);
		queue.downloadAll();
		return null;
	}

	@Override
	protected void onComplete()
	{
		if (onDone != null)
			onDone.run();
	}
}
