/*
 * Waits on the view tree until the view has a width and a drawable. It then has the view calculate
 * its fit scale, computes the same scale locally and installs a centring matrix.
 */
package au.com.welvavan.evie.Views;

import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Before the first draw with a size and a drawable, switches the view to matrix scaling and fits
 * the drawable, centred, at fitScale. Removes itself after running once.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FancyImageView view;

    PreDrawListener(FancyImageView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Returning true lets the draw go ahead unchanged. The listener stays registered and
        // checks again on the next pre-draw.
        if (view.getWidth() == 0 || view.getDrawable() == null) {
            return true;
        }

        // Removed before the matrix is applied, so the redraw that setImageMatrix causes does not
        // run this set-up again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.calculateFitScale();

        // the same float steps as calculateFitScale, so toggleZoom finds the scale equal to fitScale
        float scale = Math.min((float)view.getWidth() / view.getDrawable().getIntrinsicWidth(),
                (float)view.getHeight() / view.getDrawable().getIntrinsicHeight());

        view.imageMatrix = new Matrix();
        view.imageMatrix.setScale(scale, scale);
        // Centring example: a 1080x1920 view and a 540x540 drawable give scale min(2, 3.56) = 2,
        // then offsets (1080-1080)/2 = 0 and (1920-1080)/2 = 420.
        view.imageMatrix.postTranslate((view.getWidth() - view.getDrawable().getIntrinsicWidth() * scale) / 2,
                (view.getHeight() - view.getDrawable().getIntrinsicHeight() * scale) / 2);

        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(view.imageMatrix);
        return true;
    }
}
