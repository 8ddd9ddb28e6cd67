/*
 * Plays a news audio track in the floating window, then pauses and resumes it. Along the way it
 * checks the title, duration, position and play button text. Overlay permission is granted, and
 * run time is passed in fixed steps so the shown position can be asserted.
 */
package com.quavator.ximengnews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;
import com.yhao.floatwindow.FloatWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class FloatPlayerJobsTest {
    AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.end();
    }

    @Test
    public void newsAudioPlaysPausesAndResumesInTheFloatingWindow() throws Exception {
        String audio = "http://news.example/audio/morning.mp3";
        // the device's player: a 90 s track that is ready 200 ms after it is asked for
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(90000, 200));
        ShadowSettings.setCanDrawOverlays(true);
        FloatView player = FloatView.getInstance(run.launch(null));
        // State 1 in the JSON starts playback of the given url and shows the given title.
        player.mediaRePlay("{\"state\":1,\"url\":\"" + audio + "\",\"title\":\"Morning news\"}");
        run.pass(2500);
        assertTrue(FloatWindow.get("floatNews").isShowing());
        assertEquals("Morning news", text(player, R.id.news_title_tv));
        // The 90000 ms track shows as 01:30. After 2.5 s minus the 200 ms preparation, 2.3 s have
        // played, shown as 00:02.
        assertEquals("01:30", text(player, R.id.viewTime));
        assertEquals("00:02", text(player, R.id.viewCurrentTime));
        player.mediaPause();
        run.pass(2000);
        assertEquals("播放", text(player, R.id.play_news_tv));
        // While paused for 2 s the position stays at 00:02; another 2.5 s of play moves it to
        // 00:04.
        assertEquals("00:02", text(player, R.id.viewCurrentTime));
        player.mediaPlay();
        run.pass(2500);
        assertEquals("暂停", text(player, R.id.play_news_tv));
        assertEquals("00:04", text(player, R.id.viewCurrentTime));
    }

    /**
     * Reads a TextView by id from the player's own inflated view.
     */
    private static String text(FloatView player, int id) {
        return ((TextView) player.view.findViewById(id)).getText().toString();
    }
}
