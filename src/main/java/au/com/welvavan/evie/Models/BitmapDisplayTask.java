/*
 * Runs on the UI thread to place a downloaded bitmap into its view, with or without a fade.
 */
package au.com.welvavan.evie.Models;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {
	Bitmap bitmap;
	ImageView view;
	final AsyncImageLoader owner;
	
	public BitmapDisplayTask(AsyncImageLoader owner, Bitmap bitmap, ImageView view) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.view = view;
	}

	public void run() {
		// A null bitmap from a failed download leaves the view unchanged.
		if (bitmap != null) {
            // fadeEnabled is read when this task runs, not when it was created.
            if (owner.fadeEnabled) {
                ImageLoader.fadeInBitmap(this.view,this.bitmap);
            } else {
                ImageLoader.setBitmap(this.view,this.bitmap);
            }
        }
	}
	
}
