/*
 * Loads remote images into ImageViews on one background worker thread, keeping decoded bitmaps in
 * a soft-reference cache keyed by URL. Each request tags the view with its URL and replaces any
 * older pending request for that view. ImageLoaderWorker pops requests from the shared stack,
 * downloads them and posts the result back through BitmapDisplayTask only if the view's tag still
 * matches.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class AsyncImageLoader {

	public boolean fadeEnabled = true;
	
	/**
	 * Soft references let the garbage collector reclaim cached bitmaps under memory pressure, so
	 * an entry can exist yet yield null.
	 */
	HashMap<String, SoftReference<Bitmap>> bitmapCache;
	ImageRequestQueue requestQueue;
	private Thread workerThread;

	public AsyncImageLoader(Context c) {

		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		
		requestQueue = new ImageRequestQueue(this);
		workerThread = new Thread(new ImageLoaderWorker(this));
		// The worker is created here but started only by the first queued request.
		workerThread.setPriority(Thread.NORM_PRIORITY - 1); // slightly lower priority
	}

	private void queueRequest(String url, ImageView imView) {

		// The tag is what the worker later compares against, so a view reused for another URL
		// never receives a stale image.
		imView.setTag(url);		
		requestQueue.cancelRequests(imView);

		ImageRequest request = new ImageRequest(this, url, imView);

		// Pushing and notifying under the stack's own monitor wakes a worker blocked in wait() on
		// that same object.
		synchronized (requestQueue.pending) {
			requestQueue.pending.push(request);
			requestQueue.pending.notifyAll();
		}

		if (workerThread.getState() == Thread.State.NEW) { // newly started thread?
			workerThread.start();
		}
	}
	
	public Bitmap downloadBitmap(String url) {

		Bitmap bit = null;

		try {

	        URL aURL = new URL(url);
	        URLConnection conn = aURL.openConnection();
	        InputStream input = conn.getInputStream();
	        bit = BitmapFactory.decodeStream(new BufferedInputStream(input));
	        input.close();
	    }
	    catch(Exception ex)
	    {
			
				Log.i("EVENTAPP", "getBitmap: " + ex.getMessage());
				// Any failure (bad URL, network error, stream error) yields null, which the worker
				// still caches and the display task then ignores.
				bit = null;
			
		}    

		return bit;
	}

	public void loadImage(String url, ImageView imView)
	{
        if (url == null || url.length() == 0)
        {
            return;
        }

		// A failed download is cached as a reference to null, so that URL falls into the reload
		// branch on every later call.
		if (bitmapCache.containsKey(url)) {

			Bitmap bitmap = bitmapCache.get(url).get();
			if (bitmap != null) {
				imView.setImageBitmap(bitmap);

			} else {
				// The bitmap has already been set before, and now it has been
				// garbage collected; load it again.
				queueRequest(url, imView);
			}

		} else {
			queueRequest(url, imView);
		}
	}

}
