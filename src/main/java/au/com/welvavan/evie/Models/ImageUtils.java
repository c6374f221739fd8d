/*
 * Decodes the image in two passes over its stream: the first reads only the bounds, and the second
 * decodes at the largest power-of-two sample size that keeps both sides at or above the requested
 * size. The result is rotated only when a rotation is given.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	/**
	 * Decodes the image at uri halved as often as it stays at least reqWidth x reqHeight, then
	 * turned by rotation degrees.
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight, int rotation) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		int sampleSize = 1;
		// For a 4000x3000 image with a requested 1000x700: 2000x1500 and 1000x750 both pass,
		// 500x375 does not, so sampleSize ends at 4.
		while ((options.outWidth / (sampleSize * 2)) >= reqWidth && (options.outHeight / (sampleSize * 2)) >= reqHeight) {
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();

		if (bitmap != null && rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			// filter true smooths the rotated pixels, and the result is a new bitmap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		return bitmap;
	}
}
