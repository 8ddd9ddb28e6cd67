/*
 * Opens the picture browser directly with a list of pictures and a start index. It then checks
 * what each page shows once it loads files the StandInServer serves: plain pictures, a video with
 * a cover, a very tall picture and GIFs. Test images are generated in memory as PNG, JPEG or GIF
 * at a chosen size, so the aspect of what a page displays can be checked. Pages are found by the
 * url tag on each page's picture view, and swipeLeft drives the ViewPager with raw touch events.
 * Only pages the pager has attached can be found.
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.github.chrisbanes.photoview.PhotoView;
import com.quavator.ximengnews.AppRun;

import net.dravator.handshoot.mvp.model.entity.HandShootPictureData;
import net.dravator.handshoot.mvp.ui.activity.HandShootPictureDetailActivity;
import net.dravator.handshoot.mvp.ui.widgets.CarouselVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import standin.StandInServer;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Native graphics mode makes decoded images keep their real pixel sizes, which isThreeByTwo and
 * the long-picture checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandShootPictureJobsTest {
    AppRun run = new AppRun();
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Robolectric's MediaPlayer has no decoder: any source plays as a minute of media
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() throws Exception {
        run.end();
        server.close();
    }

    /**
     * Fills a width-by-height image with a gradient, red growing along x and green down y, then
     * encodes it in format ("png", "jpg" or "gif").
     */
    static byte[] image(String format, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x60);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * The region and thumbnail use the same url, so either load hits the served file.
     */
    static HandShootPictureData picture(String type, String url) {
        HandShootPictureData data = new HandShootPictureData();
        data.setType(type);
        data.setRegionUrl(url);
        data.setImageThumbnail(url);
        return data;
    }

    HandShootPictureDetailActivity open(int index, HandShootPictureData... pictures) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        Intent intent = new Intent(run.app, HandShootPictureDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The index is zero-based: open(1, ...) starts on the second picture, which shows as
        // "2/3".
        intent.putExtra(HandShootPictureDetailActivity.BANDLE_KEY_CURRENT_POSITION, index);
        ArrayList<HandShootPictureData> list = new ArrayList<>();
        java.util.Collections.addAll(list, pictures);
        intent.putParcelableArrayListExtra(HandShootPictureDetailActivity.BANDLE_KEY_IMAGES_URL, list);
        run.app.startActivity(intent);
        return (HandShootPictureDetailActivity) run.follow();
    }

    /** Whether the view shows a 3:2 picture (the given ones), not the 16:9 placeholder. */
    static boolean isThreeByTwo(PhotoView view) {
        // Compares width*2 with height*3 within 3 pixels. A 300x200 picture gives 600 - 600 = 0
        // and passes, while a 160x90 shape gives 320 - 270 = 50 and fails.
        return view.getDrawable() != null && Math.abs(view.getDrawable().getIntrinsicWidth() * 2 - view.getDrawable().getIntrinsicHeight() * 3) <= 3;
    }

    /** The page that shows this url (the adapter tags each page's picture view with it). */
    static View page(HandShootPictureDetailActivity activity, String url) {
        ViewPager pager = activity.photoViewPager;
        // Only attached children are searched; if no attached page holds the url, an
        // AssertionError is thrown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (url.equals(child.findViewById(R.id.preview_image).getTag())) {
                return child;
            }
        }
        throw new AssertionError("no page shows " + url);
    }

    void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at 90% of the width, halfway down the pager.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Eight moves of 10% of the width each, 10 ms apart, then a lift at 10% of the width. That
        // is an 80% drag, fast enough to flip to the next page.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.8f, y, 0));
        // 800 ms lets the page settle, so getCurrentItem and the page counter reflect the swipe.
        run.pass(800);
    }

    @Test
    public void threePicturesOpenAtTheSecondAndSwipeToTheThird() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Each picture is served as a 300x200 PNG, the 3:2 shape that isThreeByTwo checks.
            server.giveFile("http://pic.example/p" + i + ".png", image("png", 300, 200));
        }
        // The second url keeps a query string, while the third ends in "@!small".
        HandShootPictureDetailActivity browser = open(1, picture("image", "http://pic.example/p1.png"),
                picture("image", "http://pic.example/p2.png?x-oss-process=style"), picture("image", "http://pic.example/p3.png@!small"));
        assertEquals("2/3", browser.tvPageNumLeft.getText().toString());
        // The second page is tagged with its full url, query included.
        PhotoView shown = page(browser, "http://pic.example/p2.png?x-oss-process=style").findViewById(R.id.preview_image);
        assertTrue(run.until(() -> isThreeByTwo(shown), 5000));

        swipeLeft(browser.photoViewPager);
        assertEquals(2, browser.photoViewPager.getCurrentItem());
        assertEquals("3/3", browser.tvPageNumLeft.getText().toString());
        // Both the third page's tag and the request the server sees lack the "@!small" suffix, so
        // the suffix is dropped before loading while a query is kept.
        PhotoView third = page(browser, "http://pic.example/p3.png").findViewById(R.id.preview_image);
        assertTrue(run.until(() -> isThreeByTwo(third), 5000));
        assertTrue(server.to("http://pic.example/p3.png").size() > 0);
    }

    @Test
    public void aVideoPlaysThroughThePlayerAndASwipeReleasesIt() throws Exception {
        server.giveFile("http://video.example/v.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        server.giveFile("http://pic.example/after.png", image("png", 300, 200));
        // The video url carries the query sign=1, and its page is tagged with that full url.
        HandShootPictureData video = picture("video", "http://video.example/v.mp4?sign=1");
        video.setVideoCover("http://pic.example/after.png");
        HandShootPictureDetailActivity browser = open(0, video, picture("image", "http://pic.example/after.png"));
        assertEquals("1/2", browser.tvPageNumLeft.getText().toString());
        View page = page(browser, "http://video.example/v.mp4?sign=1");
        CarouselVideoPlayer player = page.findViewById(R.id.video_player);
        // A video page shows the player and hides the picture view.
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.preview_image).getVisibility());
        // The player's first child is the VideoView and its second is the cover, whose picture
        // loads from videoCover.
        VideoView videoView = (VideoView) player.getChildAt(0);
        ViewGroup cover = (ViewGroup) player.getChildAt(1);
        ImageView coverPicture = cover.findViewById(R.id.iv_player_cover);
        assertTrue(run.until(() -> coverPicture.getDrawable() != null, 5000));

        // Tapping the cover's first child starts playback, which hides the cover.
        cover.getChildAt(0).performClick();
        assertTrue(run.until(() -> videoView.getCurrentPlayState() == VideoView.STATE_PLAYING, 3000));
        assertEquals(View.GONE, cover.getVisibility());

        // Swiping to the next page returns the player to STATE_IDLE and shows the cover again.
        swipeLeft(browser.photoViewPager);
        assertEquals("2/2", browser.tvPageNumLeft.getText().toString());
        assertEquals(VideoView.STATE_IDLE, videoView.getCurrentPlayState());
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void aPictureThreeTimesAsTallAsWideGoesToTheLongPictureView() throws Exception {
        // 100x310 is 3.1 times as tall as wide, so it goes to longImg instead of preview_image.
        // The 300x300 picture only supplies a second page.
        server.giveFile("http://pic.example/long.jpg", image("jpg", 100, 310));
        server.giveFile("http://pic.example/square.jpg", image("jpg", 300, 300));
        HandShootPictureDetailActivity browser = open(0, picture("image", "http://pic.example/long.jpg"),
                picture("image", "http://pic.example/square.jpg"));
        View page = page(browser, "http://pic.example/long.jpg");
        View longImg = page.findViewById(R.id.longImg);
        assertTrue(run.until(() -> longImg.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, page.findViewById(R.id.preview_image).getVisibility());
    }

    @Test
    public void aGifShowsAndALongGifScrolls() throws Exception {
        // A 200x150 GIF shows as a GifDrawable in the normal picture view.
        server.giveFile("http://pic.example/move.gif", image("gif", 200, 150));
        // 100x400 is four times as tall as wide. It goes to the scrolling sv_longgif container and
        // its own view, preview_image_longgif.
        server.giveFile("http://pic.example/tall.gif", image("gif", 100, 400));
        HandShootPictureDetailActivity browser = open(0, picture("image", "http://pic.example/move.gif"),
                picture("image", "http://pic.example/tall.gif"));
        PhotoView gif = page(browser, "http://pic.example/move.gif").findViewById(R.id.preview_image);
        assertTrue(run.until(() -> gif.getDrawable() instanceof GifDrawable, 5000));

        swipeLeft(browser.photoViewPager);
        assertEquals(1, browser.photoViewPager.getCurrentItem());
        View page = page(browser, "http://pic.example/tall.gif");
        assertTrue(run.until(() -> page.findViewById(R.id.sv_longgif).getVisibility() == View.VISIBLE, 5000));
        PhotoView longGif = page.findViewById(R.id.preview_image_longgif);
        assertTrue(run.until(() -> longGif.getDrawable() instanceof GifDrawable, 5000));
        assertNotNull(longGif.getDrawable());
    }
}
