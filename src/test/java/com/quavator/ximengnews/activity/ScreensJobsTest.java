/*
 * Robolectric tests for the media screens. VideoPlayActivity and RadioBroadcastActivity play a
 * source that ShadowMediaPlayer knows, ShotActivity asks the camera for a video and returns its
 * file, and a camera result reaches a listener registered on the running app. Screens opened by
 * the host are built through run.follow, while ShotActivity is built directly with its extras.
 */
package com.quavator.ximengnews.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;
import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class ScreensJobsTest {
    AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.end();
    }

    /** On this device the source plays for a minute; any other fails to open. */
    private static void playable(String url) {
        // MediaInfo(60000, 0) gives a duration of 60 seconds and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void videoScreenPlaysTheGivenUrl() {
        Activity host = run.launch(null);
        // The device is given a connected Wi-Fi network before the video screen opens.
        shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        playable("http://news.example/video/42.mp4");
        host.startActivity(new Intent(host, VideoPlayActivity.class).putExtra("videoUrl", "http://news.example/video/42.mp4")
                .putExtra("coverImgPath", "http://news.example/video/42.jpg"));
        VideoPlayActivity screen = (VideoPlayActivity) run.follow();
        // Playback must reach STATE_PLAYING within two seconds of looper time.
        assertTrue(run.until(() -> screen.videoView.getCurrentPlayState() == VideoView.STATE_PLAYING, 2000));
    }

    @Test
    public void radioPlaysItsStreamAndPauses() {
        Activity host = run.launch(null);
        // The radio plays the URL taken from the radio_stream_url resource.
        playable(run.app.getString(R.string.radio_stream_url));
        host.startActivity(new Intent(host, RadioBroadcastActivity.class));
        RadioBroadcastActivity radio = (RadioBroadcastActivity) run.follow();
        run.pass(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(radio.player).getState());
        // Tapping play while the radio is playing pauses the player and changes the label to
        // radio_play.
        radio.playBtn.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(radio.player).getState());
        assertEquals(run.app.getString(R.string.radio_play), radio.playBtn.getText().toString());
    }

    @Test
    public void shotAsksTheCameraForAVideoOfRecordVideoTimeAndReturnsItsFile() throws Exception {
        // recordVideoTime 15 becomes the camera's duration limit of 15.
        Intent intent = new Intent(run.app, ShotActivity.class).putExtra("recordVideoTime", 15).putExtra("type", 2).putExtra("number", 1);
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(shot).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        assertEquals(15, camera.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        Uri given = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A null result intent is still accepted, because ShotActivity returns its own output
        // file.
        shadowOf(shot).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(shot.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        // The output Uri comes from the file provider's shot path, and the returned data is the
        // file with the same name under the DCIM external files directory.
        assertEquals("content://com.quavator.ximengnews.fileprovider/shot/" + given.getLastPathSegment(), given.toString());
        assertEquals(new File(shot.getExternalFilesDir(Environment.DIRECTORY_DCIM), given.getLastPathSegment()).getPath(),
                shadowOf(shot).getResultIntent().getData().getPath());
    }

    @Test
    public void shotResultReachesAListenerRegisteredOnTheApp() {
        Activity host = run.launch(null);
        List<Object[]> heard = new ArrayList<>();
        // The listener collects the arguments of each onActivityResult event.
        SDK.obtainCurrentApp().registerSysEventListener((type, args) -> heard.add((Object[]) args), ISysEventListener.SysEventType.onActivityResult);
        Intent shot = new Intent(host, ShotActivity.class);
        host.startActivityForResult(shot, 102);
        Intent result = new Intent().setData(Uri.parse("file:///shot.mp4"));
        shadowOf(host).receiveResult(shot, Activity.RESULT_OK, result);
        assertEquals(1, heard.size());
        // The arguments arrive in this order: request code, result code, then the result intent.
        assertArrayEquals(new Object[]{102, Activity.RESULT_OK, result}, heard.get(0));
    }
}
