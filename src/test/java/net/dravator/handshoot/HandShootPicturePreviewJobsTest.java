/*
 * Runs the home list against two served events, one with three picture attachments (type 1) and
 * one with a single video (type 2), and checks where each opens the picture browser. The home
 * screen is opened through HandShootManager from a launched host. The test waits until the COMPLEX
 * fragment's list holds both events. It then taps the second picture of the first event's grid,
 * expecting the browser on page "2/3". After closing that, it taps the video's cover, expecting
 * "1/1" with the video player visible on the pager's first page.
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavator.ximengnews.AppRun;

import net.dravator.handshoot.mvp.ui.activity.HandShootHomeActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootPictureDetailActivity;
import net.dravator.handshoot.mvp.ui.fragment.HandShootInnerNewsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** An event's preview taps on the home list open the picture browser (HandShootEventListAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class HandShootPicturePreviewJobsTest {
    static final String API = "https://handshoot.example/";
    StandInServer server;
    AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        run.end();
        server.close();
    }

    /**
     * Gives the full and thumbnail URL the same value; type 1 is used here for pictures and 2 for
     * the video.
     */
    static JSONObject attachment(int type, String url) throws Exception {
        return new JSONObject().put("type", type).put("rawUrl", url).put("thumbnailUrl", url);
    }

    @Test
    public void aGridPictureAndASingleVideoOpenTheBrowserAtTheirPlace() throws Exception {
        JSONObject pictures = new JSONObject().put("id", "e1").put("content", "Three pictures").put("publish", true)
                .put("attachmentList", new JSONArray().put(attachment(1, "http://pic.example/1.jpg"))
                        .put(attachment(1, "http://pic.example/2.jpg")).put(attachment(1, "http://pic.example/3.jpg")));
        JSONObject video = new JSONObject().put("id", "e2").put("content", "A video").put("publish", true)
                .put("attachmentList", new JSONArray().put(attachment(2, "http://video.example/v.mp4")));
        // Served in this order, so adapter position 0 is the picture event and position 1 the
        // video.
        server.give(API + "event/complex", new JSONArray().put(pictures).put(video));
        Activity host = run.launch(null);
        HandShootManager.getInstance().openHome(host);
        HandShootHomeActivity home = (HandShootHomeActivity) run.follow();
        RecyclerView list = ((HandShootInnerNewsFragment) home.getSupportFragmentManager().findFragmentByTag("COMPLEX"))
                .requireView().findViewById(R.id.hand_shoot_news_list);
        assertTrue(run.until(() -> list.getAdapter().getItemCount() == 2, 5000));
        // RecyclerView gives null from findViewHolderForAdapterPosition for rows not yet laid out,
        // so a short pass comes before reaching into rows.
        run.pass(100);

        RecyclerView grid = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_photo);
        // Grid position 1 is the second of three pictures, hence page "2/3" below.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        HandShootPictureDetailActivity browser = (HandShootPictureDetailActivity) run.follow();
        assertEquals("2/3", browser.tvPageNumLeft.getText().toString());
        browser.finish();
        // Lets the home screen come back before its list is tapped again.
        run.follow();

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_pic).performClick();
        HandShootPictureDetailActivity player = (HandShootPictureDetailActivity) run.follow();
        // One attachment gives "1/1", and being type 2 it shows the video player in page 0.
        assertEquals("1/1", player.tvPageNumLeft.getText().toString());
        assertEquals(View.VISIBLE, player.photoViewPager.getChildAt(0).findViewById(R.id.video_player).getVisibility());
    }
}
