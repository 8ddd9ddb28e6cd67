/*
 * Robolectric tests that open PictureEditActivity on a generated gradient picture and use each
 * editing tool as a user would: open a tool, set its options or touch the picture, press OK, then
 * read back the bitmap that the main ImageView shows. open writes the picture to a PNG in the
 * cache folder and passes its path, plus the wanted tool flags, in the intent. tool, touch and
 * done are the steps each test chains, in that order. Native graphics mode makes bitmaps hold real
 * pixels, and all waiting goes through an AppRun that steps the main looper and real time
 * together.
 */
package com.lantavel.picture_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavator.ximengnews.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditJobsTest {
    final AppRun run = new AppRun();
    /**
     * controller and activity are set by open; tearDown closes the activity only if open ran and
     * the activity is not already destroyed.
     */
    ActivityController<PictureEditActivity> controller;
    PictureEditActivity activity;

    /**
     * Stand-in for GPUImage's off-screen OpenGL rendering, which Robolectric can't run (no EGL):
     * the preview is the picture unchanged.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Each call returns a new immutable copy, so the previews are distinct Bitmap objects with
         * equal pixels. The recycle flag is ignored, which leaves the input usable.
         */
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @After
    public void tearDown() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the editor on a 200x150 picture (red grows with x, green with y, blue is 100) with these tools. */
    private void open(String... tools) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                // Every channel stays in range because x is at most 199 and y at most 149, so each
                // pixel's expected colour is its own coordinates; for example, (120, 70) is
                // rgb(120, 70, 100).
                bitmap.setPixel(x, y, Color.rgb(x, y, 100));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "made.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoded pixels match the gradient exactly; the quality argument
            // has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class)
                .putExtra(PictureEditActivity.EXTRA_IMAGE_URI, file.getAbsolutePath());
        // Each tool is turned on by a boolean extra named after it;
        // opensThePictureWithTheToolsAsked shows that the button of a tool not named here is GONE.
        for (String tool : tools) {
            intent.putExtra(tool, true);
        }
        // setup() takes the activity through create to resumed and visible, but the picture shows
        // up later, so the wait below allows up to five seconds for the ImageView to get a
        // drawable.
        controller = Robolectric.buildActivity(PictureEditActivity.class, intent).setup();
        activity = controller.get();
        assertTrue(run.until(() -> shown() != null, 5000));
    }

    private Bitmap shown() {
        // shown() returns null until a drawable is set; the cast expects the editor to show a
        // BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_picture_edit)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /**
     * Clicks a toolbar button and lets 100 ms pass for the fragment transaction. It then checks
     * that the fragment in frameLayout is visible and the bottom toolbar is hidden, and returns
     * that fragment for touch and done.
     */
    private Fragment tool(int button) {
        activity.findViewById(button).performClick();
        run.pass(100);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(fragment.isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_container).getVisibility());
        return fragment;
    }

    /** Touches the tool's picture: down at the first point, moves through the others, up at the last (x, y in the picture's pixels). */
    private void touch(Fragment tool, float... points) {
        ImageView picture = tool.getView().findViewById(R.id.iv_picture_tool);
        // A zero width means layout has not run, and the image matrix would then place every point
        // wrongly.
        assertTrue(picture.getWidth() > 0);
        BitmapDrawable drawable = (BitmapDrawable) picture.getDrawable();
        for (int i = 0; i < points.length; i += 2) {
            // Picture pixels become view coordinates in two steps: first scale to the drawable's
            // intrinsic size, which can differ from the bitmap's pixel size through density, then
            // apply the ImageView's image matrix.
            float[] at = {points[i] * drawable.getIntrinsicWidth() / drawable.getBitmap().getWidth(),
                    points[i + 1] * drawable.getIntrinsicHeight() / drawable.getBitmap().getHeight()};
            picture.getImageMatrix().mapPoints(at);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times are the point index in milliseconds, so they increase; the first pair
            // gives DOWN and every later pair gives MOVE.
            picture.dispatchTouchEvent(MotionEvent.obtain(0, i, action, at[0], at[1], 0));
            // After the last pair, an UP at the same spot ends the gesture, so a single pair makes
            // a tap of DOWN then UP.
            if (i == points.length - 2) {
                picture.dispatchTouchEvent(MotionEvent.obtain(0, i + 1, MotionEvent.ACTION_UP, at[0], at[1], 0));
            }
        }
    }

    /**
     * Clicks the tool's OK or cancel button and lets 100 ms pass for the result to reach the main
     * picture.
     */
    private void done(Fragment tool, int button) {
        tool.getView().findViewById(button).performClick();
        run.pass(100);
    }

    /**
     * Allows each channel to differ by up to 12, to absorb rounding from scaling and blending; for
     * example, an expected red of 84 accepts 72 to 96.
     */
    private static void assertColor(int r, int g, int b, int pixel) {
        String message = String.format("expected %d,%d,%d got %s", r, g, b, Integer.toHexString(pixel));
        assertTrue(message, Math.abs(Color.red(pixel) - r) <= 12 && Math.abs(Color.green(pixel) - g) <= 12
                && Math.abs(Color.blue(pixel) - b) <= 12);
    }

    @Test
    public void opensThePictureWithTheToolsAsked() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_ADJUST, PictureEditActivity.PICTURE_EDIT_CROP);
        assertEquals(200, shown().getWidth());
        assertColor(120, 70, 100, shown().getPixel(120, 70));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_picture_edit_adjust).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_picture_edit_crop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_picture_edit_doodle).getVisibility());
        assertFalse(activity.findViewById(R.id.ib_picture_edit_back).isEnabled());
        assertFalse(activity.findViewById(R.id.ib_picture_edit_forward).isEnabled());
    }

    @Test
    public void adjustBrightens() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_ADJUST);
        Fragment adjust = tool(R.id.ib_picture_edit_adjust);
        LinearLayout options = adjust.getView().findViewById(R.id.ll_picture_tool_options);
        ((SeekBar) options.getChildAt(1)).setProgress(150);
        done(adjust, R.id.btn_picture_tool_ok);
        assertColor(20 + 64, 30 + 64, 100 + 64, shown().getPixel(20, 30));
        // An applied edit enables undo.
        assertTrue(activity.findViewById(R.id.ib_picture_edit_back).isEnabled());
    }

    @Test
    public void watermarkDrawsTheChosenMarkWhereTapped() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_WATERMARK);
        Fragment watermark = tool(R.id.ib_picture_edit_watermark);
        LinearLayout options = watermark.getView().findViewById(R.id.ll_picture_tool_options);
        ((RecyclerView) options.getChildAt(0)).getChildAt(1).performClick();
        touch(watermark, 60, 50);
        done(watermark, R.id.btn_picture_tool_ok);
        assertColor(0xE5, 0x39, 0x35, shown().getPixel(60, 50));
        // A pixel far from the tap keeps its gradient colour, so the mark is drawn only where
        // tapped.
        assertColor(160, 120, 100, shown().getPixel(160, 120));
    }

    @Test
    public void mosaicTurnsTheDraggedBandIntoBlocks() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_MOSAIC);
        Fragment mosaic = tool(R.id.ib_picture_edit_mosaic);
        // A horizontal drag along row 75, from x 20 through 100 to 180.
        touch(mosaic, 20, 75, 100, 75, 180, 75);
        done(mosaic, R.id.btn_picture_tool_ok);
        // Along the band red stays level within each block; elsewhere it still grows with x.
        int steps = 0;
        // In the gradient, neighbouring pixels differ by 1 in red, below the threshold of 3, so
        // the count would be 0. Blocks hold red level and then jump by about the block width at
        // each edge. 5 to 12 jumps over these 59 pixels therefore means blocks roughly 12 down to
        // 5 pixels wide.
        for (int x = 41; x < 100; x++) {
            steps += Color.red(shown().getPixel(x, 75)) > Color.red(shown().getPixel(x - 1, 75)) + 3 ? 1 : 0;
        }
        assertTrue("steps " + steps, steps >= 5 && steps <= 12);
        assertColor(70, 10, 100, shown().getPixel(70, 10));
    }

    @Test
    public void addTextWritesTheTextWhereTapped() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_ADDTEXT);
        Fragment text = tool(R.id.ib_picture_edit_text);
        LinearLayout options = text.getView().findViewById(R.id.ll_picture_tool_options);
        ((EditText) options.getChildAt(0)).setText("HI");
        // Taps at (40, 100). The scan below counts strongly yellow pixels in x 40 to 99 and y 85
        // to 99. Such a colour never occurs in the gradient, whose blue is always 100, so more
        // than 20 of them means text was drawn there.
        touch(text, 40, 100);
        done(text, R.id.btn_picture_tool_ok);
        int yellow = 0;
        for (int x = 40; x < 100; x++) {
            for (int y = 85; y < 100; y++) {
                int pixel = shown().getPixel(x, y);
                yellow += Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60 ? 1 : 0;
            }
        }
        assertTrue("yellow " + yellow, yellow > 20);
    }

    @Test
    public void cropCutsTheDraggedRectangle() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_CROP);
        Fragment crop = tool(R.id.ib_picture_edit_crop);
        // The drag from (50, 40) to (150, 110) selects a 100 x 70 rectangle, whose new top-left
        // pixel keeps the colour rgb(50, 40, 100).
        touch(crop, 50, 40, 150, 110);
        done(crop, R.id.btn_picture_tool_ok);
        assertEquals(100, shown().getWidth());
        assertEquals(70, shown().getHeight());
        assertColor(50, 40, 100, shown().getPixel(0, 0));
    }

    @Test
    public void doodleDrawsALineWhereDragged() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_DOODLE);
        Fragment doodle = tool(R.id.ib_picture_edit_doodle);
        // The drag runs diagonally from (20, 20) to (180, 130). (100, 75) is its midpoint, so it
        // should be pure red, while (160, 30) lies far off the line and keeps its gradient colour.
        touch(doodle, 20, 20, 180, 130);
        done(doodle, R.id.btn_picture_tool_ok);
        assertColor(255, 0, 0, shown().getPixel(100, 75));
        assertColor(160, 30, 100, shown().getPixel(160, 30));
    }

    @Test
    @Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
    public void filterHandsBackTheChosenPreview() throws Exception {
        ConfigurationInfo openGlEs2 = new ConfigurationInfo();
        // The filter library needs a device that reports OpenGL ES 2.0; reqGlEsVersion carries the
        // major version in its high 16 bits, so this value reports 2.0.
        openGlEs2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(openGlEs2);
        open(PictureEditActivity.PICTURE_EDIT_FILTER);
        Fragment filter = tool(R.id.ib_picture_edit_filter);
        LinearLayout options = filter.getView().findViewById(R.id.ll_picture_tool_options);
        RecyclerView filters = (RecyclerView) options.getChildAt(0);
        assertEquals(4, filters.getAdapter().getItemCount());
        View sepia = filters.getChildAt(2);
        assertEquals("怀旧", ((TextView) sepia.findViewById(R.id.tv_item_filter)).getText().toString());
        // The row's own preview bitmap is kept so that the identity check below can show that
        // choosing the row hands back that very object.
        Bitmap preview = ((BitmapDrawable) ((ImageView) sepia.findViewById(R.id.iv_item_filter)).getDrawable()).getBitmap();
        sepia.performClick();
        done(filter, R.id.btn_picture_tool_ok);
        // The shadow makes every preview look like the original, so only object identity shows
        // which preview was applied.
        assertSame(preview, shown());
        assertTrue(activity.findViewById(R.id.ib_picture_edit_back).isEnabled());
    }

    @Test
    public void undoAndRedoWalkTheHistory() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_DOODLE, PictureEditActivity.PICTURE_EDIT_CROP);
        // Bitmaps are compared by identity: undo and redo must bring back the very object that was
        // shown at that step.
        Bitmap original = shown();
        Fragment doodle = tool(R.id.ib_picture_edit_doodle);
        touch(doodle, 20, 75, 180, 75);
        done(doodle, R.id.btn_picture_tool_ok);
        Bitmap doodled = shown();
        Fragment crop = tool(R.id.ib_picture_edit_crop);
        // Cropping to (0, 0)-(100, 100) adds a second step, so the history is original, doodled,
        // cropped.
        touch(crop, 0, 0, 100, 100);
        done(crop, R.id.btn_picture_tool_ok);
        View back = activity.findViewById(R.id.ib_picture_edit_back);
        View forward = activity.findViewById(R.id.ib_picture_edit_forward);

        back.performClick();
        assertSame(doodled, shown());
        back.performClick();
        assertSame(original, shown());
        // At the first step there is nothing left to undo.
        assertFalse(back.isEnabled());
        forward.performClick();
        assertSame(doodled, shown());
        // Redo stays enabled because the cropped step still lies ahead.
        assertTrue(forward.isEnabled());
        // A new edit after undo drops the undone step.
        crop = tool(R.id.ib_picture_edit_crop);
        touch(crop, 100, 50, 200, 150);
        done(crop, R.id.btn_picture_tool_ok);
        // The new crop is cut from the doodled picture at (100, 50), which is off the doodle line
        // at row 75, so its corner keeps the gradient colour (100, 50, 100).
        assertColor(100, 50, 100, shown().getPixel(0, 0));
        assertFalse(forward.isEnabled());
        back.performClick();
        // One undo from the new crop lands on doodled, which shows the new crop replaced the old
        // one in the history.
        assertSame(doodled, shown());
    }

    @Test
    public void saveReturnsAPngOfTheEditedPicture() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_CROP);
        Fragment crop = tool(R.id.ib_picture_edit_crop);
        touch(crop, 50, 40, 150, 110);
        done(crop, R.id.btn_picture_tool_ok);
        activity.findViewById(R.id.ib_picture_edit_save).performClick();
        // Saving finishes the activity with RESULT_OK and the saved file's path in
        // PICTURE_EDIT_PATH.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(PictureEditActivity.PICTURE_EDIT_PATH);
        assertTrue(path, path.endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading only the header gives the real MIME type of the file; the full decode after it
        // checks the crop's width and corner colour.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/png", options.outMimeType);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(100, saved.getWidth());
        assertColor(50, 40, 100, saved.getPixel(0, 0));
    }

    @Test
    public void aKeptToolClosedByBackOpensAgainAndBackThenLeaves() throws Exception {
        open(PictureEditActivity.PICTURE_EDIT_ADJUST);
        tool(R.id.ib_picture_edit_adjust);
        // Back while a tool is open closes only the tool and shows the toolbar again; the activity
        // keeps running.
        activity.onBackPressed();
        run.pass(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container).getVisibility());
        Fragment adjust = tool(R.id.ib_picture_edit_adjust);
        // The tool opens again after being closed by back, and cancel then hides it; with no tool
        // open, the next back leaves the editor.
        done(adjust, R.id.btn_picture_tool_cancel);
        assertFalse(adjust.isVisible());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
