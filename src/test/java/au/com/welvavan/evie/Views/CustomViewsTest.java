/*
 * Drives the app's custom views inside a bare Robolectric FragmentActivity, using synthetic
 * MotionEvents and exact measure specs. It then checks the image matrices, child margins and
 * positions, pixels and data values that result. touch, doubleTap and drag build gestures on the
 * shared static t0, so all events of one gesture share a down time. runFrames advances the main
 * looper in 16 ms steps so that animations play to the end. The two NATIVE-graphics tests draw
 * into real bitmaps, and one of them launches the whole app through TestApp and writes to its
 * project database.
 */
package au.com.welvavan.evie.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.TestApp;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.a.EvieActivity;
import au.com.welvavan.evie.Models.TextInputDialog;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.lists.ListEntry;
import au.com.welvavan.evie.PhoneUI.ItemActionListener;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Down time shared by every event of the current gesture; each gesture helper resets it first,
     * so a new gesture never joins an earlier one.
     */
    private static long t0;
    private Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * The event time is t0 + at, so at is the offset within the gesture. The event is recycled
     * after dispatch because dispatchTouchEvent has already handled it synchronously.
     */
    private static void touch(View v, int action, float x, float y, long at) {
        MotionEvent e = MotionEvent.obtain(t0, t0 + at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Two taps at the view centre, the second down coming 100 ms after the first up, inside
     * GestureDetector's default 300 ms double-tap timeout; runFrames(800) then lets the zoom
     * animation finish.
     */
    private static void doubleTap(View v) {
        t0 = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 150, 150, 0);
        touch(v, MotionEvent.ACTION_UP, 150, 150, 50);
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        touch(v, MotionEvent.ACTION_DOWN, 150, 150, 150);
        touch(v, MotionEvent.ACTION_UP, 150, 150, 200);
        runFrames(800);
    }

    /**
     * ms / 16 steps in all (800 gives 50), each sleeping 16 ms of wall time and advancing the
     * looper clock by 16 ms.
     */
    private static void runFrames(int ms) {
        for (int i = 0; i < ms / 16; i++) {
            try { Thread.sleep(16); } catch (InterruptedException e) { }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static float[] matrix(View v) {
        float[] f = new float[9];
        ((android.widget.ImageView)v).getImageMatrix().getValues(f);
        return f;
    }

    /**
     * Fixes the view at 300 x 300 and idles once, so layout runs and the first fit matrix is in
     * place before the test reads it.
     */
    private <T extends View> T show(T view, Bitmap bitmap) {
        ((android.widget.ImageView)view).setImageBitmap(bitmap);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void touchImageViewZoomsPansAndFlingsWithinBounds() {
        // Fitting 200 x 100 into 300 x 300: scale min(300/200, 300/100) = 1.5 gives a 300 x 150
        // image, centred vertically at (300 - 150) / 2 = 75.
        TouchImageView view = show(new TouchImageView(activity), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        assertEquals(1.5f, matrix(view)[Matrix.MSCALE_X], 0.001f);
        assertEquals(75f, matrix(view)[Matrix.MTRANS_Y], 0.001f);

        // a double tap zooms to maxScale with the tapped point at the centre
        doubleTap(view);
        // Zoom 3 on top of the 1.5 fit gives scale 4.5 and a 900 x 450 image. The tap at x 150,
        // the image's centre, stays at the view centre, so the x translation is 150 - 450 = -300.
        assertEquals(3f, view.currentZoom, 0.001f);
        assertEquals(4.5f, matrix(view)[Matrix.MSCALE_X], 0.001f);
        assertEquals(-300f, matrix(view)[Matrix.MTRANS_X], 0.5f);

        // a fast swipe left drags, then flings no further than the image's right edge
        t0 = SystemClock.uptimeMillis();
        // Moves of 50 px, then 100 px, 10 ms apart, and a release 100 px further on give a fast
        // leftward velocity, which starts flingAnimator.
        touch(view, MotionEvent.ACTION_DOWN, 250, 150, 0);
        touch(view, MotionEvent.ACTION_MOVE, 200, 150, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100, 150, 20);
        touch(view, MotionEvent.ACTION_UP, 0, 150, 30);
        assertTrue(view.flingAnimator != null);
        runFrames(3000);
        // The fling stops with the image's right edge on the view's right edge: 300 - 900 = -600.
        // y keeps -75, from the zoom around y 150 (150 - 450 / 2).
        assertEquals(300f - 900f, matrix(view)[Matrix.MTRANS_X], 0.5f);
        assertEquals(-75f, matrix(view)[Matrix.MTRANS_Y], 0.5f);

        // A second double tap returns to zoom 1, restoring the fit matrix from the start.
        doubleTap(view);
        assertEquals(1f, view.currentZoom, 0.001f);
        assertEquals(0f, matrix(view)[Matrix.MTRANS_X], 0.5f);
        assertEquals(75f, matrix(view)[Matrix.MTRANS_Y], 0.5f);

        // zoom bounds: maxScale and minScale, or 1.25x / 0.75x of them while a pinch overshoots
        view.scaleImage(10, 0, 0, false);
        assertEquals(3f, view.currentZoom, 0.001f);
        view.scaleImage(10, 0, 0, true);
        assertEquals(3.75f, view.currentZoom, 0.001f);
        view.scaleImage(0.01, 0, 0, true);
        assertEquals(0.75f, view.currentZoom, 0.001f);
        view.scaleImage(0.5, 0, 0, false);
        assertEquals(1f, view.currentZoom, 0.001f);
    }

    @Test
    public void fancyImageViewDoubleTapTogglesZoom() {
        // Same 1.5 fit as TouchImageView; a double tap changes nothing until enableTouch is
        // called.
        FancyImageView view = show(new FancyImageView(activity), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        assertEquals(1.5f, matrix(view)[Matrix.MSCALE_X], 0.001f);
        doubleTap(view);
        assertEquals(1.5f, matrix(view)[Matrix.MSCALE_X], 0.001f);

        view.enableTouch();
        doubleTap(view);
        // scale 2 with the tapped drawable point (100, 50) at the centre
        assertEquals(2f, matrix(view)[Matrix.MSCALE_X], 0.001f);
        // The x translation is 150 - 100 x 2 = -50. touchEnabled stays true through both toggles.
        assertEquals(-50f, matrix(view)[Matrix.MTRANS_X], 0.5f);
        assertTrue(view.touchEnabled);

        doubleTap(view);
        // Toggling back restores the fit, including the 75 px vertical centring.
        assertEquals(1.5f, matrix(view)[Matrix.MSCALE_X], 0.001f);
        assertEquals(75f, matrix(view)[Matrix.MTRANS_Y], 0.5f);
        assertTrue(view.touchEnabled);
    }

    private static int margin(View v) {
        return ((FrameLayout.LayoutParams)v.getLayoutParams()).leftMargin;
    }

    /**
     * One slow drag from x 200 by dx px over 200 ms; the final idle lets the stack settle its top
     * slide.
     */
    private static void drag(View v, int dx) {
        t0 = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 200, 100, 0);
        touch(v, MotionEvent.ACTION_MOVE, 200 + dx, 100, 100);
        touch(v, MotionEvent.ACTION_UP, 200 + dx, 100, 200);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void slideStackSettlesAndDismissesSlides() {
        FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
        SlideStackLayout stack = new SlideStackLayout(activity, fm, 50);
        activity.setContentView(stack);
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new Fragment();
            fm.beginTransaction().add(View.generateViewId(), fragment);
            stack.pushFragment(fragment, false);
        }
        ShadowLooper.idleMainLooper();
        // 320 px screen: edge 45, overlap (320 - 45) / 1.75 = 157, dismissed past 272
        View first = stack.getChildAt(0), top = stack.getChildAt(1);
        // With two Fragments pushed, the first slide sits at the edge, 45, and the top slide at
        // 320 - 157 = 163.
        assertEquals(45, margin(first));
        assertEquals(163, margin(top));

        // A 30 px drag (top at 193) settles back to 163. Another 45 px (208) settles at 45 + 157 =
        // 202 with topOnRight set. A further 80 px (282) passes 272, so the top slide is removed
        // and the first slide stays at 45.
        drag(stack, 30);
        assertEquals(163, margin(top));
        assertFalse(stack.topOnRight);
        drag(stack, 45);
        assertEquals(45 + 157, margin(top));
        assertTrue(stack.topOnRight);
        drag(stack, 80);
        assertEquals(1, stack.getChildCount());
        assertEquals(45, margin(first));
    }

    @Test
    public void gridAndStarGeometry() {
        TestApp.prepare(TestApp.DELEGATE_ID);
        final int[] opened = {-1};
        ArrayList<ListEntry> items = new ArrayList<>();
        // Five entries; the one at index 3 differs only in the second value of its second request.
        for (int i = 0; i < 5; i++)
            items.add(new ListEntry(new ContentRequest(i, 20), new ContentRequest(i, i == 3 ? 45 : 20)));
        ItemGridLayout grid = new ItemGridLayout(activity, items, 1, 5, new ItemActionListener() {
            public String getTitle() { return "Menu"; }
            public void onItemSelected(int itemIndex) { opened[0] = itemIndex; }
        });
        layout(grid, 1000, 1500);
        // portrait: cells 240 x 270 from x 100 every 280, rows every 442 from 172
        int[][] cells = {{100, 172}, {380, 172}, {660, 172}, {100, 614}};
        // Cells are 240 wide with 40 px gaps. Each tag equals the item index, as the click on tag
        // 1 reporting 1 shows.
        for (int i = 0; i < 4; i++) {
            View cell = grid.findViewWithTag(i + 1);
            assertEquals(cells[i][0], cell.getLeft());
            assertEquals(cells[i][1], cell.getTop());
            assertEquals(270, cell.getHeight());
        }
        // the alert badge sits over entry 3's cell, hidden until alerts are shown
        View badge = grid.findViewById(R.id.def_new_alerts);
        // The badge shares its left edge with tag 3's cell, the cell of entry 3.
        assertEquals(660, badge.getLeft());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        grid.findViewWithTag(1).performClick();
        assertEquals(1, opened[0]);
        // a second size change moves the same cells, adding none
        int children = grid.getChildCount();
        layout(grid, 1500, 1000);
        assertEquals(children, grid.getChildCount());
        // In landscape, tag 2's cell moves to 150 + 330 + 105 = 585.
        assertEquals(150 + 330 + 105, grid.findViewWithTag(2).getLeft());

        StarRatingBar bar = new StarRatingBar(activity);
        bar.setStarBitmaps(R.drawable.feedback_star, R.drawable.feedback_star_selected, 0xff0000ff, 0xffeeeeee);
        bar.init();
        // Five stars, each 60 px wide (the same as the 60 px height), placed every 93 px from 33,
        // so the last starts at 33 + 4 x 93 = 405.
        layout(bar, 500, 60);
        int[] lefts = {33, 126, 219, 312, 405};
        for (int i = 0; i < 5; i++) {
            assertEquals(lefts[i], bar.getChildAt(i).getLeft());
            assertEquals(60, bar.getChildAt(i).getWidth());
        }
        bar.getChildAt(2).performClick();
        // Data is one-based, so child 2 gives "3". setSelectedIndex(6), outside the five stars,
        // leaves the answer at 3, and reset leaves the bar unavailable.
        assertEquals("3", bar.getData());
        bar.setSelectedIndex(6);
        assertEquals(3, bar.getAnswer());
        bar.reset();
        assertFalse(bar.isAvailable());
    }

    /**
     * Renders the view into a bitmap of its own size and samples the pixel at mid width in row 1,
     * just below the top edge.
     */
    private static int topCentrePixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, 1);
    }

    // The home page draws the stored header image and a menu cell's image (colours of the
    // stand-in's banner_home.png and stand_a1.png).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homePageDrawsStoredHeaderAndCellImages() {
        // NATIVE graphics makes Canvas draw real pixels, which the colour checks need. loadPage
        // runs after the insert, and 1500 ms of idling gives the images time to load and draw.
        EvieActivity app = TestApp.launch();
        TestApp.project(app, "INSERT INTO res_attribute VALUES (3, 1, 101, ?), (9, 960, 130, ?)", "banner_home.png", "stand_a1.png");
        PageRouter.loadPage(app, app, 3, 1, null, 0, 0);
        TestApp.idle(1500);
        View root = app.getWindow().getDecorView();
        assertEquals(0xff1e3a5f, topCentrePixel(TestApp.find(root, PhoneBackgroundView.class)));
        assertEquals(0xffe07a1f, topCentrePixel(TestApp.find(root, CaptionedImageView.class)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bottomLockedImageDrawsABitmapSetAfterLayout() {
        // The view is laid out at 100 x 100 before the bitmap is set. The 50 x 25 red image still
        // shows at the bottom (row 99), while row 10 stays transparent, 0.
        BottomLockedImageView view = new BottomLockedImageView(activity);
        layout(view, 100, 100);
        Bitmap red = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        view.setImageBitmap(red);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(0xffff0000, out.getPixel(50, 99));
        assertEquals(0, out.getPixel(50, 10));
    }

    @Test
    public void textInputDialogStaysOpenUntilItsTextIsAccepted() {
        final ArrayList<String> texts = new ArrayList<>();
        // onInputConfirmed runs on every positive click, and its result decides whether the dialog
        // closes: "" returns false, so the dialog stays; "Hall B" returns true, so it closes.
        AlertDialog dialog = new TextInputDialog(activity, R.string.app_name, R.string.loading) {
            @Override
            public boolean onInputConfirmed(String text) {
                texts.add(text);
                return text.length() > 0;
            }
        }.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText("Hall B");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("", "Hall B"), texts);
    }

    @Test
    public void simpleViewsMeasure() {
        // 800 x 600 laid out 1080 wide keeps its aspect ratio: 1080 x 600 / 800 = 810 high. The
        // SquareImageView takes the smaller side of 300 x 200, which is 200.
        au.com.welvavan.evie.Models.ScalableImageView header = new au.com.welvavan.evie.Models.ScalableImageView(activity);
        header.setImageBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        layout(header, 1080, 2000);
        assertEquals(810, header.getMeasuredHeight());
        SquareImageView square = new SquareImageView(activity);
        layout(square, 300, 200);
        assertEquals(200, square.getMeasuredWidth());

    }

    /**
     * EXACTLY specs make measure take w and h as given, and layout places the view at the origin,
     * so no parent is needed.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }
}
