/*
 * Robolectric tests for PictureSelectActivity. Each test opens the screen with a type, a
 * selectType and an optional pagePath, answers its picker with files written to the cache, and
 * checks where the uploaded URLs end up. StandInServer receives the uploads and serves the files
 * back, so a test fetches each returned URL and compares its content with what was written.
 * ManuscriptJobsTest also uses the static pick helper to answer pickers that other screens open.
 */
package com.quavator.ximengnews.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.util.LocalPathUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class PictureSelectJobsTest {
    /**
     * Video uploads go to this endpoint, while pictures go to fileUpload on the same host.
     */
    static final String VIDEO_UPLOAD = "https://uploads.example/activities/activities/videoUpload";
    StandInServer server;
    AppRun run = new AppRun();
    MyPandoraEntryActivity host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        host = (MyPandoraEntryActivity) run.launch(null);
    }

    @After
    public void tearDown() throws Exception {
        run.end();
        server.close();
    }

    /**
     * Answers the picker that the activity opened as PictureSelector does on Android 10 and later: each
     * picked file as a content path with its real path beside it.
     */
    public static void pick(Activity asker, String mimeType, String... paths) {
        // Content paths are numbered by their position in the list, so two files become file/0 and
        // file/1.
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = LocalMedia.generateLocalMedia("content://media/external/file/" + picked.size(), mimeType);
            media.setRealPath(path);
            picked.add(media);
        }
        // The result is delivered as if it came from PictureSelectorSupporterActivity with
        // RESULT_OK, and the list is packed the way PictureSelector packs its own results.
        shadowOf(asker).receiveResult(new Intent(asker, PictureSelectorSupporterActivity.class), Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
    }

    private PictureSelectActivity open(int type, int selectType, String pagePath) throws Exception {
        // PictureSelector drops an open within 0.6 s of the last one on the boot clock (a double tap),
        // and each test starts that clock afresh
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A negative time puts the last click far enough in the past that the first open in a test
        // is always counted.
        last.setLong(null, -1000);
        Intent intent = new Intent(host, PictureSelectActivity.class).putExtra("number", 9).putExtra("type", type)
                .putExtra("selectType", selectType).putExtra("pagePath", pagePath);
        ActivityController<PictureSelectActivity> controller = Robolectric.buildActivity(PictureSelectActivity.class, intent).setup();
        run.started.add(controller);
        return controller.get();
    }

    private File file(String name, String content) throws Exception {
        // The text is written as UTF-8 into the cache directory, replacing any file with the same
        // name.
        File file = new File(run.app.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void twoPicturesPickedAreUploadedAndReachTheWebApp() throws Exception {
        // Type 0 sends the URLs to the host web view through getImgs.
        PictureSelectActivity picker = open(0, 1, null);
        File first = file("first.jpg", "first picture"), second = file("second.jpg", "second picture");
        pick(picker, "image/jpeg", first.getPath(), second.getPath());
        assertTrue(run.until(picker::isFinishing, 10000));

        String script = shadowOf(host.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("getImgs(") && script.endsWith(",1)"));
        // The text between getImgs( and ,1) is parsed as JSON: status is true and data holds one
        // URL per picture, in the order they were picked.
        JSONObject result = new JSONObject(script.substring("getImgs(".length(), script.length() - ",1)".length()));
        assertTrue(result.getBoolean("status"));
        JSONArray urls = result.getJSONArray("data");
        assertEquals(2, urls.length());
        assertEquals("first picture", fetch(urls.getString(0)));
        assertEquals("second picture", fetch(urls.getString(1)));
    }

    @Test
    public void videoPickedIsCopiedUploadedAndReturnedToTheCaller() throws Exception {
        // Type 4 takes the video path, and the result goes back to the caller under videoInfo.
        PictureSelectActivity picker = open(4, 1, null);
        File video = file("my clip.mp4", "moving pictures");
        pick(picker, "video/mp4", video.getPath());
        assertTrue(run.until(picker::isFinishing, 10000));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        JSONObject info = new JSONObject(shadowOf(picker).getResultIntent().getStringExtra("videoInfo"));
        assertTrue(info.getBoolean("success"));
        assertEquals("moving pictures", fetch(info.getJSONArray("data").getString(0)));
        String uploaded = server.to(VIDEO_UPLOAD).get(0).body;
        // The multipart filename of the upload ends in .mp4.
        assertTrue(uploaded, uploaded.contains("filename=\"") && uploaded.contains(".mp4\""));
        // The copy made in the video folder is removed afterwards, while the picked file itself
        // remains.
        assertArrayEquals(new String[0], new File(LocalPathUtil.getVideoPath()).list());
        assertTrue(video.exists());
    }

    @Test
    public void uploadThatTheServerRefusesShowsTheFailureDialog() throws Exception {
        PictureSelectActivity picker = open(0, 1, null);
        // the server refuses an empty file; the picture after it is fine, yet no URLs reach the web app
        File empty = file("empty.jpg", ""), fine = file("fine.jpg", "a picture");
        pick(picker, "image/jpeg", empty.getPath(), fine.getPath());
        // This waits until the dialog found through AppRun shows the upload failure message.
        assertTrue(run.until(() -> AppRun.dialog() != null && ((TextView) AppRun.dialog().findViewById(android.R.id.message))
                .getText().toString().equals("上传失败,请重试"), 10000));
        // This extra looper time lets any later upload or web call run before the test checks that
        // none happened.
        run.pass(500);

        assertFalse(picker.isFinishing());
        assertNull(shadowOf(host.getWebView()).getLastEvaluatedJavascript());
        // Only one upload reaches the server, because the second picture is not sent after the
        // first is refused.
        assertEquals(1, server.to("https://uploads.example/activities/activities/fileUpload").size());
    }

    @Test
    public void resultsGoWhereTheTypeSays() throws Exception {
        // type 1 with a page path: the web view of that page, as WZImgBoxs
        host.getWebView().loadUrl("file:///android_asset/apps/H5/www/pages/works/edit.html");
        PictureSelectActivity forPage = open(1, 1, "pages/works/edit.html");
        pick(forPage, "image/jpeg", file("page.jpg", "for the page").getPath());
        assertTrue(run.until(forPage::isFinishing, 10000));
        String script = shadowOf(host.getWebView()).getLastEvaluatedJavascript();
        // The data array in the WZImgBoxs call holds http URLs.
        assertTrue(script, script.startsWith("WZImgBoxs({\"status\":true,\"data\":[\"http") && script.endsWith(",1)"));

        // type 2: the first picture's URL back to the caller
        PictureSelectActivity forEditor = open(2, 1, null);
        pick(forEditor, "image/jpeg", file("cover.jpg", "a cover").getPath());
        assertTrue(run.until(forEditor::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(forEditor).getResultCode());
        // imgPath holds a URL whose content is the picked file.
        assertEquals("a cover", fetch(shadowOf(forEditor).getResultIntent().getStringExtra("imgPath")));
    }

    @Test
    public void pickerClosedWithNothingPickedEndsTheScreen() throws Exception {
        // With selectType 2 and a result that carries no data, the screen finishes without
        // uploading anything.
        PictureSelectActivity picker = open(0, 2, null);
        shadowOf(picker).receiveResult(new Intent(picker, PictureSelectorSupporterActivity.class), Activity.RESULT_OK, null);
        run.pass(500);

        assertTrue(picker.isFinishing());
        assertTrue(server.to(VIDEO_UPLOAD).isEmpty());
    }
}
