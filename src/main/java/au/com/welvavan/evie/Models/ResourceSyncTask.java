package au.com.welvavan.evie.Models;

import android.content.Context;

import java.util.HashMap;

import au.com.welvavan.evie.Models.content.LibraryRegistry;
import au.com.welvavan.evie.Models.download.DownloadQueue;

/**
 * Queues the missing or stale layouts, images and the project's libraries and fetches them in the
 * background; onDone runs on the UI thread when they are in app storage.
 */
class ResourceSyncTask extends AsyncDownloadTask
{
	final DownloadQueue queue;
	final Runnable onDone;

	ResourceSyncTask(Context context, DownloadQueue queue, Runnable onDone)
	{
		super(context, queue, LibraryRegistry.getLibraries(context), 7);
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
