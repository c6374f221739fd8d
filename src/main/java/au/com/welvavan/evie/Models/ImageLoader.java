/*
 * Extends AsyncImageLoader by choosing the source for each name. When storage use is on and a file
 * of that name is in the app files directory, its file URI is queued; otherwise the image store
 * URL plus the name is queued. Static helpers check for and decode stored copies and make derived
 * bitmaps: rounded corners, colour-tinted drawables and a fade-in. The static loadImage reads
 * storage synchronously and never falls back to the network.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads images by name: the downloaded copy in app storage when there is one, otherwise from the
 * image store through AsyncImageLoader's queue.
 */
public class ImageLoader extends AsyncImageLoader {

	private Context context;
	private boolean useStorage;

	public ImageLoader(Context c, boolean useStorage) {
		super(c);
		this.context = c;
		this.useStorage = useStorage;
	}

	@Override
	public void loadImage(String name, ImageView imView) {
		if (name == null || name.length() == 0) {
			// An empty or null name leaves the view unchanged, and nothing is queued.
			return;
		}

		// With useStorage false, even a stored copy is ignored and the network address is used.
		if (useStorage && isImageCached(name, context)) {
			// The stored file goes through the same queue as a file: URI string.
			super.loadImage(imageFile(context, name).toURI().toString(), imView);
		} else {
			super.loadImage(ApiUrls.imagesUrl + name, imView);
		}
	}

	/**
	 * Does not check that the file exists; callers test with isImageCached first.
	 */
	static File imageFile(Context context, String name) {
		return new File(AppStorage.getDirectory(context), name);
	}

	public static boolean isImageCached(String name, Context context) {
		return name != null && name.length() > 0 && imageFile(context, name).exists();
	}

	/**
	 * The stored copy of the image, or null when it is not in app storage.
	 */
	public static Bitmap loadImage(Context context, String name) {
		if (!isImageCached(name, context)) {
			return null;
		}
		// decodeFile can still return null when the stored file is not a readable image.
		return BitmapFactory.decodeFile(imageFile(context, name).getPath());
	}

	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		// ARGB_8888 keeps the alpha channel that the cleared corners depend on.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps bitmap pixels only
		// where the mask is, which leaves the corners transparent, so this order of draws is
		// required.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * The drawable resource at its own size, tinted with the colour.
	 */
	public static Bitmap createBitmap(Context context, int resId, int colour) {
		// mutate keeps the colour filter from changing other drawables loaded from the same
		// resource.
		Drawable drawable = ContextCompat.getDrawable(context, resId).mutate();
		// Drawables with no intrinsic size report -1, so a minimum of 1 keeps createBitmap from
		// getting a zero or negative size.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void fadeInBitmap(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		// Alpha starts at 0, so the image fades in from invisible over 250 ms, even when the view
		// was already showing an image.
		view.setAlpha(0f);
		view.animate().alpha(1f).setDuration(250).start();
	}

	public static void setBitmap(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}
}
