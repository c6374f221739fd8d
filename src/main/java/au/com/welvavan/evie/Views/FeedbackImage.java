/*
 * Image picker field for a feedback form. It shows a placeholder drawable, and a finger lift asks
 * the registered ImageSelectionListener to start picking an image. The caller then passes the
 * chosen Uri to setSelectedImage, which stores it and shows a scaled-down preview. Through
 * DataHolder the field is filled once a Uri is stored, and reset returns it to the placeholder.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.DataHolder;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.ImageUtils;
import au.com.welvavan.evie.Models.content.ContentRequest;

public class FeedbackImage extends ImageView implements DataHolder {

    /**
     * May be null, in which case taps do nothing.
     */
    private ImageSelectionListener launcher;
    private Uri imageUri;
    public ContentRequest option;

    public FeedbackImage(Context context) {
        super(context);

        showPlaceholder();
    }

    public FeedbackImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        showPlaceholder();
    }

    public FeedbackImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        showPlaceholder();
    }

    private void showPlaceholder() {
        setImageResource(R.drawable.feedback_select_image);
    }

    private void launchSelection() {
        if (launcher != null) {
            launcher.onSelectionRequested(this);
        }
    }

    @Override
    public boolean isAvailable() {
        return imageUri != null;
    }

    @Override
    public void reset() {
        imageUri = null;
        showPlaceholder();
    }

    @Override
    public String getData() {
        // There is no string form; the image is read through getUri.
        return null;
    }

    public Uri getUri() {
        return imageUri;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down is consumed so the view receives the matching up. Each up then starts a selection,
        // even if the finger has moved off the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            launchSelection();

            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setImageSelectionLauncher(ImageSelectionListener imageSelectionLauncher) {
        this.launcher = imageSelectionLauncher;
    }

    public void setSelectedImage(Uri imageUri) {
        // Stored before decoding, so the field counts as filled even when the preview fails.
        this.imageUri = imageUri;

        try {
            // The preview is decoded at about 150 dp square to limit memory use.
            int size = au.com.welvavan.evie.Models.AppStorage.dpToPx(150, getContext());
            try {
                Bitmap preview = ImageUtils.decodeSampledBitmap(getContext(), imageUri, size, size, 0);
                setImageBitmap(preview);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();

                Toast.makeText(getContext(), "Phone has ran out of memory and cannot show the image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppLog.logMessage("FeedbackImage: " + e.getMessage());
        }
    }
}
