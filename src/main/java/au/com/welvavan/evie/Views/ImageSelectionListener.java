/*
 * Callback a FeedbackImage field uses to ask its host screen for an image, passing itself as the
 * field to fill.
 */
package au.com.welvavan.evie.Views;

/**
 * Picks an image for a FeedbackImage field when it is tapped; the screen holding the field
 * implements it.
 */
public interface ImageSelectionListener {
    public void onSelectionRequested(FeedbackImage image);
}
