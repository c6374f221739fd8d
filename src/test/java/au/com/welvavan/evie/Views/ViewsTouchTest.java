package au.com.welvavan.evie.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import au.com.welvavan.barloportal.R;

@RunWith(RobolectricTestRunner.class)
public class ViewsTouchTest {

    private static long t0;

    private static void touch(View v, int action, float x, float y, long at) {
        MotionEvent e = MotionEvent.obtain(t0, t0 + at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void doubleTap(View v, float x, float y) {
        t0 = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(v, MotionEvent.ACTION_UP, x, y, 50);
        // FancyImageView takes touch again 50 ms after a finger lifts
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        touch(v, MotionEvent.ACTION_DOWN, x, y, 150);
        touch(v, MotionEvent.ACTION_UP, x, y, 200);
    }

    private static void runFrames(int ms) throws InterruptedException {
        // frames advance both the looper clock and wall time (ZoomAnimator reads the wall clock)
        for (int i = 0; i < ms / 16; i++) {
            Thread.sleep(16);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static float[] values(Matrix m) {
        float[] f = new float[9];
        m.getValues(f);
        return f;
    }

    private static <T extends View> T show(Activity activity, T view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void touchImageViewZoomsPansAndFlingsWithinBounds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchImageView view = new TouchImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        show(activity, view);

        // fitted: 200x100 in 300x300 is scale 1.5, centred vertically
        float[] f = values(view.getImageMatrix());
        assertEquals(1.5f, f[Matrix.MSCALE_X], 0.001f);
        assertEquals(75f, f[Matrix.MTRANS_Y], 0.001f);

        // a double tap animates to maxScale with the tapped point moved to the centre
        doubleTap(view, 150, 150);
        assertEquals(TouchImageState.ANIMATE_ZOOM, view.state);
        runFrames(700);
        assertEquals(TouchImageState.NONE, view.state);
        assertEquals(3f, view.currentZoom, 0.001f);
        f = values(view.getImageMatrix());
        assertEquals(4.5f, f[Matrix.MSCALE_X], 0.001f);
        assertEquals(-300f, f[Matrix.MTRANS_X], 0.5f);

        // a fast swipe left drags, then flings no further than the image's right edge
        t0 = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 250, 150, 0);
        touch(view, MotionEvent.ACTION_MOVE, 200, 150, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100, 150, 20);
        touch(view, MotionEvent.ACTION_UP, 0, 150, 30);
        assertTrue(view.flingAnimator != null);
        runFrames(3000);
        f = values(view.getImageMatrix());
        assertEquals(300f - 900f, f[Matrix.MTRANS_X], 0.5f);
        assertEquals(-75f, f[Matrix.MTRANS_Y], 0.5f);

        // the second double tap returns to minScale, fitted and centred again
        doubleTap(view, 150, 150);
        runFrames(700);
        assertEquals(1f, view.currentZoom, 0.001f);
        f = values(view.getImageMatrix());
        assertEquals(0f, f[Matrix.MTRANS_X], 0.5f);
        assertEquals(75f, f[Matrix.MTRANS_Y], 0.5f);
    }

    @Test
    public void touchImageViewZoomBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchImageView view = show(activity, new TouchImageView(activity));
        view.setImageBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));

        view.scaleImage(10, 0, 0, false);
        assertEquals(3f, view.currentZoom, 0.001f);
        view.scaleImage(10, 0, 0, true);
        assertEquals(3.75f, view.currentZoom, 0.001f);
        view.scaleImage(0.01, 0, 0, true);
        assertEquals(0.75f, view.currentZoom, 0.001f);
        // smaller than the view, the image is kept centred
        assertEquals(37.5f, values(view.matrix)[Matrix.MTRANS_X], 0.5f);
        view.scaleImage(0.5, 0, 0, false);
        assertEquals(1f, view.currentZoom, 0.001f);
    }

    @Test
    public void fancyImageViewDoubleTapTogglesZoom() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FancyImageView view = new FancyImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        show(activity, view);
        float[] f = values(view.getImageMatrix());
        assertEquals(1.5f, f[Matrix.MSCALE_X], 0.001f);
        assertEquals(75f, f[Matrix.MTRANS_Y], 0.001f);

        // touch is ignored until enabled
        doubleTap(view, 150, 150);
        runFrames(500);
        assertEquals(1.5f, values(view.getImageMatrix())[Matrix.MSCALE_X], 0.001f);

        view.enableTouch();
        doubleTap(view, 150, 150);
        runFrames(600);
        // zoomed to scale 2 with the tapped drawable point at the centre
        f = values(view.getImageMatrix());
        assertEquals(2f, f[Matrix.MSCALE_X], 0.001f);
        assertEquals(-50f, f[Matrix.MTRANS_X], 0.5f);
        assertTrue(view.touchEnabled);

        doubleTap(view, 150, 150);
        runFrames(600);
        f = values(view.getImageMatrix());
        assertEquals(1.5f, f[Matrix.MSCALE_X], 0.001f);
        assertEquals(75f, f[Matrix.MTRANS_Y], 0.5f);
        assertTrue(view.touchEnabled);
    }

    @Test
    public void slideStackSettlesAndDismissesSlides() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        SlideStackLayout stack = new SlideStackLayout(activity, fm, 50);
        activity.setContentView(stack);
        // 320 px screen: edge 45, overlap (320 - 45) / 1.75 = 157, dismissed past 272
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new Fragment();
            fm.beginTransaction().add(View.generateViewId(), fragment);
            stack.pushFragment(fragment, false);
        }
        ShadowLooper.idleMainLooper();
        View first = stack.getChildAt(0);
        View top = stack.getChildAt(1);
        assertEquals(45, margin(first));
        assertEquals(320 - 157, margin(top));

        // a short drag snaps back, a longer one parks the top slide on the right
        drag(stack, 30);
        assertEquals(163, margin(top));
        assertFalse(stack.topOnRight);
        drag(stack, 45);
        assertEquals(45 + 157, margin(top));
        assertTrue(stack.topOnRight);
        assertEquals(45, margin(first));

        // dragged past the threshold, the top slide goes
        drag(stack, 80);
        assertEquals(1, stack.getChildCount());
        assertEquals(45, margin(first));
    }

    private static int margin(View v) {
        return ((FrameLayout.LayoutParams)v.getLayoutParams()).leftMargin;
    }

    private static void drag(View v, int dx) {
        t0 = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 200, 100, 0);
        touch(v, MotionEvent.ACTION_MOVE, 200 + dx, 100, 100);
        touch(v, MotionEvent.ACTION_UP, 200 + dx, 100, 200);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void starRatingBarGeometryDataAndReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarRatingBar bar = new StarRatingBar(activity);
        bar.setStarBitmaps(R.drawable.feedback_star, R.drawable.feedback_star_selected, 0xff0000ff, 0xffeeeeee);
        bar.init();
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 60);

        int[] lefts = {33, 126, 219, 312, 405};
        for (int i = 0; i < 5; i++) {
            View star = bar.getChildAt(i);
            assertEquals(lefts[i], star.getLeft());
            assertEquals(60, star.getWidth());
            assertEquals(60, star.getHeight());
        }

        assertFalse(bar.isAvailable());
        bar.getChildAt(2).performClick();
        assertEquals("3", bar.getData());
        assertTrue(bar.isAvailable());
        bar.setSelectedIndex(6);
        assertEquals(3, bar.getAnswer());
        bar.reset();
        assertEquals("0", bar.getData());
        assertFalse(bar.isAvailable());
    }
}
