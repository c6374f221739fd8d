/*
 * Gives a linear layout a filled, rounded background whose corner radius follows the layout's
 * measured height. It uses a one-shot pre-draw listener so the height is already known when the
 * background is made.
 */
package au.com.welvavan.evie.Core;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;

class RoundedBackgroundListener implements ViewTreeObserver.OnPreDrawListener
{
    final ContentBuilder builder;
    final LinearLayout layout;

    RoundedBackgroundListener(ContentBuilder builder, LinearLayout layout)
    {
        this.builder = builder;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removed at once so the background is built only before the first draw.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);

        try
        {
            GradientDrawable annotationCornerShape = new GradientDrawable();
            // Integer division: a height of 100 px gives a corner radius of 33 px.
            annotationCornerShape.setCornerRadius(layout.getHeight() / 3);
            annotationCornerShape.setColor(AppSettings.getInstance(builder.context).getColor(29));
            annotationCornerShape.invalidateSelf();
            layout.setBackgroundDrawable(annotationCornerShape);
        }
        catch (Exception e)
        {
            // A failure only gets logged, and the layout keeps whatever background it had.
            AppLog.logMessage(e.getMessage());
        }

        // Returning false cancels this drawing pass, so the view is drawn again with the new
        // background in place.
        return false;
    }
}
