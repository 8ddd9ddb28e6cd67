/*
 * Drives the report screen against a StandInServer. setUp serves the storage bucket, all topics,
 * event types and the located area, builds HandShootSubmitActivity, and waits until two topic
 * chips and "Old Town" show. The helpers are used in order: fillIn sets text, topic and type, pick
 * feeds files through the gallery's result, and send taps the title bar's right button. The tests
 * check that pictures are PUT to the store before their URLs are submitted with the event, and
 * that a report without pictures skips the bucket lookup. They also check that a refused upload or
 * a refused event leaves the screen open, that an upload failing after destruction submits
 * nothing, and that the gallery takes its pick limit from the list's adapter.
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavator.ximengnews.AppRun;

import net.dravator.handshoot.mvp.ui.activity.HandShootSubmitActivity;
import net.dravator.handshoot.mvp.ui.adapter.HandShootSelectedPictureAdapter;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.HandShootReportRoutes;
import standin.HandShootRoutes;
import standin.StandInServer;

/** Sending a report: text, topic, type, area and pictures, uploaded to the object store, then submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandShootReportJobsTest {
    static final String API = HandShootRoutes.BASE;
    StandInServer server;
    AppRun run;
    /**
     * Kept so tearDown and the destroy test can drive the screen's lifecycle themselves.
     */
    ActivityController<HandShootSubmitActivity> controller;
    HandShootSubmitActivity screen;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Bucket name and dir reappear in the upload path the first test checks:
        // "handshoot/event/".
        server.give(API + "oss/bucket", new JSONArray("[{\"endpoint\":\"https://oss.example\",\"bucketName\":\"handshoot\",\"dir\":\"event\"}]"));
        server.give(API + "topic/all", new JSONArray("[{\"id\":\"t1\",\"name\":\"Road works\"},{\"id\":\"t2\",\"name\":\"Parks\"}]"));
        server.give(API + "event/types", new JSONArray("[{\"id\":\"y1\",\"name\":\"Traffic\"}]"));
        server.give(API + "area/locate", new JSONArray("[{\"id\":\"a7\",\"name\":\"Old Town\"}]"));
        run = new AppRun();
        controller = Robolectric.buildActivity(HandShootSubmitActivity.class).setup();
        screen = controller.get();
        LinearLayout topics = screen.findViewById(R.id.ll_topics);
        // fillIn taps chip 0 and relies on the area, so both topic/all and area/locate answers
        // must be on screen before any test runs.
        assertTrue(run.until(() -> topics.getChildCount() == 2 && text(R.id.tv_area).contains("Old Town"), 5000));
    }

    @After
    public void tearDown() throws Exception {
        // One test destroys the screen itself, so the lifecycle is only wound down here while it
        // is still alive.
        if (!screen.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.close();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Writes the report's text, picks the first topic and the type. */
    private void fillIn() {
        ((EditText) screen.findViewById(R.id.et_content)).setText("A hole in the road");
        ((LinearLayout) screen.findViewById(R.id.ll_topics)).getChildAt(0).performClick();
        // Opens the type picker as an AlertDialog; item 0 is "Traffic", the one type served.
        screen.findViewById(R.id.tv_type).performClick();
        shadowOf((AlertDialog) AppRun.dialog()).clickOnItem(0);
        // Chip 0 is "Road works" (id t1), shown wrapped in # marks.
        assertTrue(text(R.id.tv_topic).contains("#Road works#"));
        assertTrue(text(R.id.tv_type).contains("Traffic"));
    }

    /** Taps "add", and the gallery gives back these files. */
    private void pick(String... names) throws Exception {
        // Granted before the tap, since the tap is expected to start the gallery at once, which
        // the next lines check.
        shadowOf((Application) screen.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView pictures = screen.findViewById(R.id.recycler_picture);
        // the gallery takes a tap within 600 ms of the last one as a double tap, on Robolectric's clock,
        // which starts again at 0 each test while the gallery's last tap stays
        Field lastTap = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // With the clock at 0, the gap is 0 - (-1000) = 1000 ms, more than the 600 ms double-tap
        // window, so the add tap goes through.
        lastTap.setLong(null, -1000);
        // The add tile is the adapter's last item; with n pictures chosen the count becomes n + 1.
        pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.iv_video_cover).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery is expected under request code 188, and receiveResult below answers that
        // same request.
        assertEquals(188, gallery.requestCode);
        ArrayList<LocalMedia> picks = new ArrayList<>();
        for (String name : names) {
            File file = new File(screen.getCacheDir(), name);
            // Each file holds "picture <name>", which the first test later finds as the PUT body.
            Files.write(file.toPath(), ("picture " + name).getBytes("UTF-8"));
            picks.add(LocalMedia.generateLocalMedia(file.getPath(), "image/jpeg"));
        }
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picks));
        run.pass(100);
        // n picks plus the add tile, e.g. two files give 3.
        assertEquals(names.length + 1, pictures.getAdapter().getItemCount());
    }

    private void send() {
        screen.findViewById(R.id.title_right_btn).performClick();
    }

    @Test
    public void aReportWithPicturesUploadsThemAndSubmitsTheStoredUrls() throws Exception {
        fillIn();
        pick("one.jpg", "two.jpg");
        send();
        // Uploads come first, so event/create can arrive late; hence the longer 8 s wait.
        assertTrue(run.until(() -> !server.to(API + "event/create").isEmpty(), 8000));
        JSONObject event = new JSONObject(server.to(API + "event/create").get(0).body);
        assertEquals("A hole in the road", event.getString("content"));
        assertEquals("t1", event.getString("topicId"));
        assertEquals("y1", event.getString("typeId"));
        // t1 comes from chip 0, y1 from the type dialog and a7 from area/locate in setUp.
        assertEquals("a7", event.getString("areaId"));
        JSONArray attachments = event.getJSONArray("attachmentList");
        assertEquals(2, attachments.length());
        for (int i = 0; i < 2; i++) {
            String uri = attachments.getJSONObject(i).getString("uri");
            // Each URI is the store base, bucket "handshoot", dir "event", then a file name ending
            // in .jpg.
            assertTrue(uri, uri.startsWith(HandShootReportRoutes.STORE + "handshoot/event/") && uri.endsWith(".jpg"));
            assertEquals(1, attachments.getJSONObject(i).getInt("type"));
            // The URI is itself a route on the server; its first request must be a PUT of that
            // file's bytes, in pick order: attachment 0 is one.jpg and attachment 1 is two.jpg.
            StandInServer.Posted stored = server.to(uri).get(0);
            assertEquals("PUT", stored.method);
            assertEquals(i == 0 ? "picture one.jpg" : "picture two.jpg", stored.body);
        }
        // On success the screen finishes and its success toast is the latest one.
        assertTrue(run.until(screen::isFinishing, 3000));
        assertEquals(screen.getString(R.string.hand_shoot_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGalleryOffersAsManyPicksAsTheListShows() throws Exception {
        RecyclerView pictures = screen.findViewById(R.id.recycler_picture);
        ((HandShootSelectedPictureAdapter) pictures.getAdapter()).setMaxSize(3);
        pick("one.jpg");
        assertEquals(3, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
    }

    @Test
    public void aReportWithoutPicturesIsSubmittedAtOnce() throws Exception {
        fillIn();
        send();
        JSONObject event = new JSONObject(server.await(API + "event/create", 5000).body);
        assertEquals("A hole in the road", event.getString("content"));
        // With no pictures the event has no attachmentList key at all and the bucket is never
        // asked for.
        assertFalse(event.has("attachmentList"));
        assertTrue(server.to(API + "oss/bucket").isEmpty());
        assertTrue(run.until(screen::isFinishing, 3000));
    }

    @Test
    public void anUploadTheStoreRefusesShowsTheFailureAndSubmitsNothing() throws Exception {
        // The 403 given under the store's "#fail" key is expected to make the upload fail.
        server.give(HandShootReportRoutes.STORE + "#fail", new JSONArray("[{\"code\":403,\"message\":\"AccessDenied\"}]"));
        fillIn();
        pick("one.jpg");
        send();
        assertTrue(run.until(() -> screen.getString(R.string.hand_shoot_upload_failed).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(server.to(API + "event/create").isEmpty());
        // The report stays open for another try, with no dialog left behind.
        assertFalse(screen.isFinishing());
        assertNull(AppRun.dialog());
    }

    @Test
    public void anUploadFailingAfterTheScreenClosedIsDropped() throws Exception {
        // The 1000 ms delay holds the failing answer, so the screen can be destroyed while the PUT
        // is pending.
        server.give(HandShootReportRoutes.STORE + "#fail", new JSONArray("[{\"code\":403,\"delay\":1000}]"));
        fillIn();
        pick("one.jpg");
        send();
        // Waits until a PUT has reached the server, so the upload is in flight before destroy.
        assertTrue(run.until(() -> server.received.stream().anyMatch(p -> "PUT".equals(p.method)), 8000));
        controller.pause().stop().destroy();
        // 1500 ms outlasts the 1000 ms delay, so the failure arrives after the screen is gone.
        run.pass(1500);
        assertTrue(server.to(API + "event/create").isEmpty());
    }

    @Test
    public void aReportTheServerRefusesShowsItsMessage() throws Exception {
        // The refusal's own message text is expected verbatim as the toast.
        server.give(API + "event/create#fail", new JSONArray("[{\"code\":4001,\"message\":\"Please describe the event\"}]"));
        // Sent without fillIn, so the event goes out empty and the server's refusal is what the
        // screen must show.
        send();
        assertTrue(run.until(() -> "Please describe the event".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
    }
}
