/*
 * Exercises the vertical video feed screens against a local server. Covered are opening a feed
 * from JSON, autoplay and paging, fetching the next page, likes and their rollback, and comments
 * with replies and deletion. Also covered are the preload cache and the script that hands the
 * edited list back to the web page on close. The media player is shadowed and the three feed
 * videos are served as small files. A host page is launched first because the feed reports to its
 * WebView.
 */
package com.quavator.ximengnews.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.tiktok.bean.FirstLevelBean;
import com.quavator.ximengnews.tiktok.cache.PreloadManager;
import com.quavator.ximengnews.tiktok.cache.ProxyVideoCacheManager;
import com.quavator.ximengnews.tiktok.bean.SecondLevelBean;
import com.quavator.ximengnews.tiktok.comment.CommentDialogMutiAdapter;
import com.quavator.ximengnews.tiktok.comment.InputTextMsgDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import standin.StandInServer;
import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class TikTokJobsTest {
    /**
     * Feed and comment requests go to one host and likes to another; requests are matched against
     * these exact strings.
     */
    static final String FEED = "http://news-api.example/activities/blog/getBlogVedio";
    static final String LIKE = "http://api.example/activities/blog/likeBlog";
    static final String ADD_COMMENT = "http://news-api.example/activities/activities/addComment";
    /**
     * A signed-in user with id 42; a like request must carry this id as userId.
     */
    static final String USER = "{\"user_id\":\"42\",\"person_name\":\"Alice\",\"imgurl\":\"\"}";
    StandInServer server;
    AppRun run;
    MyPandoraEntryActivity host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Every clip reports a 60000 ms duration and no preparation delay, so playback can start
        // as soon as it is asked for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        for (int i = 1; i <= 3; i++) {
            // Serves v1 to v3 as small byte files, so each page's video URL gets an answer.
            server.giveFile("http://video.example/v" + i + ".mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        run = new AppRun();
        host = (MyPandoraEntryActivity) run.launch(null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        run.end();
    }

    /**
     * Builds one feed item. n picks the id, title and mp4 URL (n=2 gives id v2, title Video 2 and
     * .../v2.mp4), and likes sets newLike_num with newlike false.
     */
    static JSONObject video(int n, int likes) throws Exception {
        return new JSONObject().put("id", "v" + n).put("title", "Video " + n).put("creator", "Ximeng TV")
                .put("pubDate", "2026-12-1" + n).put("commentsCount", 0).put("newLike_num", likes).put("newlike", false)
                .put("user_id", "7").put("properties", new JSONObject().put("publishMp4Url", "http://video.example/v" + n + ".mp4"));
    }

    /**
     * One page holding videos 1 and 2, with 5 and 0 likes and a total of 2, nested under success
     * and data.
     */
    static String feed() throws Exception {
        JSONArray list = new JSONArray().put(video(1, 5)).put(video(2, 0));
        return new JSONObject().put("success", true).put("data", new JSONArray().put(new JSONObject().put("total", 2).put("list", list))).toString();
    }

    /** The feed as the web app opens it, for a guest (user null) or a signed-in user. */
    private TikTokActivity open(String user) throws Exception {
        // A guest opens the feed with the short start overload, a user with the longer one that
        // also takes the user JSON.
        if (user == null) {
            TikTokActivity.start(host, 0, feed());
        } else {
            TikTokActivity.start(host, 0, feed(), 0, user, 1, "");
        }
        TikTokActivity feed = (TikTokActivity) run.follow();
        // The feed counts as open only once the shared player reaches STATE_PLAYING, within 5 s.
        assertTrue(run.until(() -> feed.mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING, 5000));
        return feed;
    }

    /** The holder of the page that the player is in. */
    private static TiktokAdapter.ViewHolder playing(TikTokActivity feed) {
        // The player sits two levels below the page's root view, whose tag holds that page's
        // holder.
        return (TiktokAdapter.ViewHolder) ((View) feed.mVideoView.getParent().getParent()).getTag();
    }

    private String lastScript() {
        return shadowOf(host.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void theFirstVideoPlaysAndSwipingPlaysTheSecond() throws Exception {
        TikTokActivity feed = open(null);
        // The first page plays with its thumbnail hidden. Moving the pager to 1 must move the
        // player to the second page and start it again.
        assertEquals(0, playing(feed).mPosition);
        assertEquals(View.GONE, playing(feed).mThumb.getVisibility());
        feed.mViewPager.setCurrentItem(1);
        assertTrue(run.until(() -> playing(feed).mPosition == 1 && feed.mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING, 5000));
        assertEquals("Video 2", playing(feed).mTitle.getText().toString());
    }

    @Test
    public void fewVideosLeftFetchesTheNextPage() throws Exception {
        // The next page holds one item, video 3. The request must ask for pageNum 1 with appInfoId
        // 18, and the adapter then grows from 2 items to 3.
        server.give(FEED, new JSONArray().put(video(3, 1)));
        TikTokActivity feed = open(null);
        feed.mViewPager.setCurrentItem(1);
        JSONObject asked = new JSONObject(server.await(FEED, 5000).body);
        assertEquals(1, asked.getInt("pageNum"));
        assertEquals("18", asked.getString("appInfoId"));
        assertTrue(run.until(() -> feed.mViewPager.getAdapter().getCount() == 3, 5000));
    }

    @Test
    public void aLikeIsPostedAndAGuestIsAskedToLogIn() throws Exception {
        TikTokActivity guest = open(null);
        // A guest's tap asks the web page to log in through isLogins(), closes the feed and posts
        // no like. follow() then moves on from the closing feed before it is reopened for a user.
        playing(guest).heartIv.performClick();
        assertEquals("isLogins()", lastScript());
        assertTrue(guest.isFinishing());
        assertTrue(server.to(LIKE).isEmpty());
        run.follow();

        TikTokActivity feed = open(USER);
        playing(feed).heartIv.performClick();
        // A user's like posts blog id v1 and user id 42, and the count shown goes from 5 to 6.
        JSONObject like = new JSONObject(server.await(LIKE, 5000).body);
        assertEquals("v1", like.getString("blogId"));
        assertEquals("42", like.getString("userId"));
        TextView count = playing(feed).heartIv.findViewById(R.id.like_num_tv);
        assertTrue(run.until(() -> count.getText().toString().equals("6"), 5000));
    }

    @Test
    public void aRefusedLikeTurnsTheHeartBack() throws Exception {
        // The like URL answers 500. The heart, selected at once on tap, must turn back, and the
        // count must stay at 5.
        server.fail(LIKE, 500);
        TikTokActivity feed = open(USER);
        View heart = playing(feed).heartIv.findViewById(R.id.like_heart_iv);
        playing(feed).heartIv.performClick();
        assertTrue(heart.isSelected());
        assertTrue(run.until(() -> !heart.isSelected(), 5000));
        assertEquals("5", ((TextView) playing(feed).heartIv.findViewById(R.id.like_num_tv)).getText().toString());
    }

    @Test
    public void theCacheGivesAWholeVideoAsAFileAndALongOneAsItsUrl() throws Exception {
        String small = "http://video.example/v1.mp4", large = "http://video.example/long.mp4";
        // One byte past PRELOAD_LENGTH, so this file cannot be preloaded in one piece.
        server.giveFile(large, new byte[PreloadManager.PRELOAD_LENGTH + 1]);
        PreloadManager cache = PreloadManager.getInstance(run.app);
        cache.addPreloadTask(small, 0);
        cache.addPreloadTask(large, 1);
        // Once v1 is preloaded in full, getPlayUrl returns a local file path instead of the URL.
        // The long file is fetched once but still plays from its URL. Clearing the cache sends v1
        // back to its URL too.
        assertTrue(run.until(() -> !cache.getPlayUrl(small).equals(small), 5000));
        assertTrue(new java.io.File(cache.getPlayUrl(small)).isFile());
        assertTrue(run.until(() -> server.to(large).size() == 1, 5000));
        run.pass(500);
        assertEquals(large, cache.getPlayUrl(large));
        ProxyVideoCacheManager.clearAllCache(run.app);
        assertEquals(small, cache.getPlayUrl(small));
        cache.removeAllPreloadTask();
    }

    @Test
    public void theShortVideoFeedPlaysAndHandsItsLikesAndCommentsBackUnderItsOwnNames() throws Exception {
        // The short-video item uses its own field names: auto_id as the id, blog_info_videos as a
        // JSON string of URLs, and newLikes_num, comment_num and newLike.
        JSONObject item = new JSONObject().put("auto_id", 101).put("user_id", 8).put("content", "County fair")
                .put("blog_info_videos", "[\"http://video.example/v2.mp4\",\"http://images.example:9001/c.png\"]")
                .put("newLikes_num", 2).put("comment_num", 0).put("newLike", false);
        String feed = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("list", new JSONArray().put(item)))).toString();
        TikTok2Activity.start(host, 0, feed, 0, USER, 1, "");
        TikTok2Activity shorts = (TikTok2Activity) run.follow();
        assertTrue(run.until(() -> shorts.mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING, 5000));
        Tiktok2Adapter.ViewHolder page = (Tiktok2Adapter.ViewHolder) ((View) shorts.mVideoView.getParent().getParent()).getTag();
        assertEquals("County fair", page.mTitle.getText().toString());
        page.heartIv.performClick();
        // The like is posted with blogId 101 as a number, taken from auto_id.
        assertEquals(101, new JSONObject(server.await(LIKE, 5000).body).getInt("blogId"));
        page.commentIv.performClick();
        AppRun.dialog().findViewById(R.id.rl_comment).performClick();
        send("Lovely");
        assertEquals("101", new JSONObject(server.await(ADD_COMMENT, 5000).body).getString("topContentId"));
        run.pass(300);
        shorts.finish();
        run.follow();
        String script = lastScript();
        // The close script has the form exitVideo(list,0,0). Stripping the prefix and suffix
        // leaves the list. Its first item must show 2+1=3 likes, newLike true and one comment,
        // under the short feed's own names.
        JSONObject first = new JSONArray(script.substring("exitVideo(".length(), script.length() - ",0,0)".length())).getJSONObject(0);
        assertEquals(3, first.getInt("newLikes_num"));
        assertTrue(first.getBoolean("newLike"));
        assertEquals(1, first.getInt("comment_num"));
    }

    @Test
    public void aCommentIsPostedRepliedToAndDeleted() throws Exception {
        TikTokActivity feed = open(USER);
        playing(feed).commentIv.performClick();
        Dialog sheet = AppRun.dialog();
        RecyclerView rv = sheet.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // Keeps the adapter's live data list, so later checks see rows as the dialog adds or
        // removes them.
        List<MultiItemEntity> rows = ((CommentDialogMutiAdapter) rv.getAdapter()).getData();

        // Tapping the comment bar opens the input dialog that send() fills and confirms.
        sheet.findViewById(R.id.rl_comment).performClick();
        send("Beautiful horses");
        assertTrue(run.until(() -> !rows.isEmpty() && rows.get(0) instanceof FirstLevelBean, 5000));
        assertEquals("Beautiful horses", ((FirstLevelBean) rows.get(0)).getContent());
        assertEquals("v1", new JSONObject(server.await(ADD_COMMENT, 5000).body).getString("topContentId"));
        // The new top-level comment is first in the list and is posted with topContentId v1. The
        // page's comment count goes from 0 to 1.
        assertEquals("1", playing(feed).totalTv.getText().toString());

        run.pass(200);
        // Clicking the first comment starts a reply, which must appear as the second row, a
        // SecondLevelBean.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        send("Thank you");
        assertTrue(run.until(() -> rows.size() > 1 && rows.get(1) instanceof SecondLevelBean, 5000));
        assertEquals("Thank you", ((SecondLevelBean) rows.get(1)).getContent());

        run.pass(200);
        // A long press on the comment asks to delete it; confirming must remove every top-level
        // row.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AppRun.dialog().findViewById(R.id.positive).performClick();
        assertTrue(run.until(() -> rows.stream().noneMatch(r -> r instanceof FirstLevelBean), 5000));
    }

    private void send(String text) {
        // Fills in and confirms the dialog currently on top, which must be the text-input one.
        InputTextMsgDialog input = (InputTextMsgDialog) AppRun.dialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void closingHandsTheEditedListBack() throws Exception {
        TikTokActivity feed = open(USER);
        playing(feed).heartIv.performClick();
        assertTrue(run.until(() -> !server.to(LIKE).isEmpty(), 5000));
        run.pass(300);
        feed.findViewById(R.id.tiktok_finish_iv).performClick();
        run.follow();
        String script = lastScript();
        // After a user's like, video 1 goes from 5 to 6 likes with newlike true. Closing the feed
        // hands the list back as exitVideo(list,0,0), under the long feed's field names.
        assertTrue(script, script.startsWith("exitVideo(") && script.endsWith(",0,0)"));
        JSONObject first = new JSONArray(script.substring("exitVideo(".length(), script.length() - ",0,0)".length())).getJSONObject(0);
        assertEquals(6, first.getInt("newLike_num"));
        assertTrue(first.getBoolean("newlike"));
    }
}
