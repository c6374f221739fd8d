/*
 * Runs the single image download loop. It takes the most recent pending request from the shared
 * stack, downloads and caches the bitmap, and hands it to the UI thread only if the view still
 * wants that URL.
 */
package au.com.welvavan.evie.Models;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;

class ImageLoaderWorker implements Runnable {

    final AsyncImageLoader owner;

    ImageLoaderWorker(AsyncImageLoader owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            while (true) {
                ImageRequest imageToLoad = null;
                synchronized (this.owner.requestQueue.pending) {
                    // Waiting releases the stack's monitor, so queueRequest can push and notify
                    // while this thread sleeps.
                    if (this.owner.requestQueue.pending.size() == 0) {
                        this.owner.requestQueue.pending.wait();
                    }
                    // Size is checked again after waking, because the request may have been
                    // cancelled or the wake-up may have been spurious.
                    if (this.owner.requestQueue.pending.size() != 0) {
                        // Stack pop serves the newest request first, so the images requested most
                        // recently load before older ones.
                        imageToLoad = this.owner.requestQueue.pending.pop();
                    }
                }

                if (imageToLoad != null) {
                    // Downloading happens outside the lock so that new requests and cancellations
                    // are not blocked by network time.
                    Bitmap bmp = this.owner.downloadBitmap(imageToLoad.url);
                    this.owner.bitmapCache.put(imageToLoad.url, new SoftReference<Bitmap>(bmp));

                    Object tag = imageToLoad.view.getTag();

                    if (tag != null && ((String) tag).equals(imageToLoad.url)) {

                        BitmapDisplayTask bmpDisplayer = new BitmapDisplayTask(this.owner, bmp, imageToLoad.view);
                        // The view's context must be an Activity, or this cast throws
                        // ClassCastException and ends the loop.
                        Activity a = (Activity) imageToLoad.view.getContext();
                        a.runOnUiThread(bmpDisplayer);
                    }
                }

                // An interrupt while downloading ends the loop here; an interrupt while waiting
                // ends it through the catch.
                if (Thread.interrupted()) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            Log.i("Interrupted Exception", String.valueOf(e.getMessage()));
        }
    }
}
