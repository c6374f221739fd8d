/*
 * onTouchEvent only handles drags in NONE, DRAG and FLING; ZOOM and ANIMATE_ZOOM bypass it.
 */
package au.com.welvavan.evie.Views;

/**
 * What a TouchImageView is doing: idle, dragging, pinching, flinging or running a zoom animation.
 */
enum TouchImageState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
