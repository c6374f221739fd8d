/*
 * Pairs an image URL with the view that should show it, as one pending load.
 */
package au.com.welvavan.evie.Models;

import android.widget.ImageView;

class ImageRequest {

    final AsyncImageLoader owner;

    public String url;
    public ImageView view;

    public ImageRequest(AsyncImageLoader owner, String url, ImageView view) {
        this.owner = owner;

        this.url = url;
        this.view = view;
    }
}
