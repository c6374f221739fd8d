/*
 * Holds pending image requests on a stack and drops all requests for a given view.
 */
package au.com.welvavan.evie.Models;

import android.widget.ImageView;

import java.util.Stack;

class ImageRequestQueue {
	final AsyncImageLoader owner;
	
	Stack<ImageRequest> pending;
	
    ImageRequestQueue(AsyncImageLoader owner) {
        this.owner = owner;
        pending = new Stack<ImageRequest>();
    }

    public void cancelRequests(ImageView view) {
        // Locks the same monitor that the worker waits on, so removal never races with the
        // worker's pop.
        synchronized (pending) {
            int i = 0;
            while (i < pending.size()) {
                // Views are compared by identity, and i advances only when nothing was removed,
                // because removal shifts later entries down.
                if (pending.get(i).view == view) {
                    pending.remove(i);
                } else {
                    i++;
                }
            }
        }
    }
}
