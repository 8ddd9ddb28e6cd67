/*
 * Runs the event detail, comment list, follow and share screens end to end under Robolectric, with
 * a StandInServer answering each API url a test registers through give. setUp starts the server,
 * launches a host activity through AppRun and signs user u7 in, so every test begins logged in,
 * and tearDown ends the run before closing the server. Tests reach a screen either by starting it
 * directly (openDetail) or by tapping through (homeList, openComments). Because results arrive
 * asynchronously, tests poll with run.until and read back what the app sent with posted. Comment
 * text goes through the dialog a tap opens, which send fills and submits.
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavator.ximengnews.AppRun;

import net.dravator.handshoot.core.FollowStatusManager;
import net.dravator.handshoot.mvp.model.db.AppDataBase;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.ui.activity.HandShootCommentListActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootDetailActivity;
import net.dravator.handshoot.mvp.ui.widgets.AddLoveCustomeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class, qualifiers = "w360dp-h1000dp")
public class HandShootDetailJobsTest {
    /**
     * Base url of the API; each endpoint is this plus a path such as "event/detail".
     */
    static final String API = "https://handshoot.example/";
    /**
     * Static comment file for event e1. Its first page shows 10 rows, and the next page is the
     * sibling "comment-2.ecjson", as theCommentListPagesByNextUrlAndKeepsALikeLocally checks.
     */
    static final String COMMENTS = "https://handshoot-static.example/static/event-comment/e1/comment.ecjson";
    StandInServer server;
    AppRun run = new AppRun();
    Activity host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Any test may post a comment, so comment/add is answered up front with the message that
        // aPostedCommentShowsInTheCommentList expects as its toast.
        server.give(API + "comment/add", new JSONArray().put(new JSONObject().put("msg", "评论成功")));
        host = run.launch(null);
        // The user id "u7" is what the comment list later shows as the poster, for example "u7：Not
        // yet".
        HandShootManager.getInstance().updateUserInfo(host, "Wang", "", "u7", "13800000000");
    }

    @After
    public void tearDown() throws Exception {
        run.end();
        server.close();
    }

    /**
     * Event row shaped like the list api's JSON. commentQty 2 is what the detail shows in
     * tv_comment_num, and handleStatus 1 is overridden to 2 where the status label is checked.
     */
    static JSONObject event(String id, String content) throws Exception {
        return new JSONObject().put("id", id).put("content", content).put("memberNickname", "Li")
                .put("createTime", "2026-12-01 10:00").put("publish", true).put("handleStatus", 1).put("followType", 2).put("commentQty", 2);
    }

    static JSONObject comment(String id, String nickname, String content) throws Exception {
        return new JSONObject().put("id", id).put("nickname", nickname).put("content", content).put("createTime", "2026-12-02 09:00");
    }

    private HandShootDetailActivity openDetail(JSONObject event, long followNum) {
        // Converts the JSON through Gson into the entity the detail screen takes, so fields map by
        // their JSON names. followNum is the count the title bar follow view starts from, 3 in
        // followFromTheTitleBarPostsAndChangesTheCount.
        HandShootDetailActivity.start(host, new Gson().fromJson(event.toString(), HandShootEventListData.class), followNum, false);
        // follow returns the activity the start just launched; the cast fails if any other screen
        // opened.
        return (HandShootDetailActivity) run.follow();
    }

    /** The home screen's first list, once it shows the event. */
    private RecyclerView homeList(JSONObject event) {
        // Registered before openHome so that the first list load already gets the event.
        server.give(API + "event/complex", new JSONArray().put(event));
        HandShootManager.getInstance().openHome(host);
        RecyclerView list = run.follow().findViewById(R.id.hand_shoot_news_list);
        // Waits up to 5000 ms for the first row to be laid out, since the list fills after an
        // asynchronous load.
        assertTrue(run.until(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));
        return list;
    }

    private HandShootCommentListActivity openComments(HandShootDetailActivity detail) {
        // llCommentMore opens the comment list for the event the detail shows.
        detail.findViewById(R.id.llCommentMore).performClick();
        return (HandShootCommentListActivity) run.follow();
    }

    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /** The first request to the url, once the app has sent it. */
    private StandInServer.Posted posted(String url) {
        // Fails with the url as its message if no request reaches that url within 5000 ms. Later
        // calls return the same first request, so a second request has to be read with
        // server.to(url).get(1).
        assertTrue(url, run.until(() -> !server.to(url).isEmpty(), 5000));
        return server.to(url).get(0);
    }

    /** Types into the comment dialog that a tap opened and sends it. */
    private void send(String text) {
        // Gives the dialog opened by the preceding tap time to show before AppRun.dialog looks it
        // up.
        run.pass(50);
        Dialog dialog = AppRun.dialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.tv_send).performClick();
        // Lets the send run before the caller checks the server.
        run.pass(50);
    }

    /** The row of the comment list that shows this text. */
    private static View row(ExpandableListView list, String text) {
        // Only attached children are searched, so a row out of view is not found; returning null
        // lets run.until keep polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anEventOpenedFromTheHomeListShowsItsDetailAndFeedbackAndRecordsABrowse() throws Exception {
        // The detail api answers with longer content and handleStatus 2, unlike the list row.
        // Seeing "Broken light, fixed pole reported" therefore proves the screen shows the detail
        // response rather than the row it was opened from.
        server.give(API + "event/detail", new JSONArray().put(event("e1", "Broken light, fixed pole reported").put("handleStatus", 2)));
        server.give(API + "event/feedback", new JSONArray().put(new JSONObject().put("content", "The light was repaired on Monday").put("createTime", "2026-12-03 16:00")));
        homeList(event("e1", "Broken light")).findViewHolderForAdapterPosition(0).itemView.performClick();
        HandShootDetailActivity detail = (HandShootDetailActivity) run.follow();
        assertTrue(run.until(() -> texts(detail).contains("The light was repaired on Monday")
                && texts(detail).contains("Broken light, fixed pole reported"), 5000));
        // The status label expected for handleStatus 2.
        assertTrue(texts(detail).contains("处理中"));
        // commentQty 2 from the event row.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());
        // The detail is requested with a JSON body holding eventId, while the browse is recorded
        // with eventId in the query string.
        assertEquals("{\"eventId\":\"e1\"}", posted(API + "event/detail").body);
        assertEquals("eventId=e1", posted(API + "event/browse").query);
    }

    @Test
    public void aPostedCommentShowsInTheCommentList() throws Exception {
        // The server's list holds only Zhao's comment, yet the list must also show the comment
        // just posted.
        server.give(COMMENTS, new JSONArray().put(comment("c1", "Zhao", "Same on 6th street")));
        HandShootDetailActivity detail = openDetail(event("e1", "Broken light"), 3);
        // Tapping the input bar opens the comment dialog that send fills.
        detail.findViewById(R.id.llCommentInputLayout).performClick();
        send("Still dark tonight");
        JSONObject posted = new JSONObject(posted(API + "comment/add").body);
        assertEquals("e1", posted.getString("eventId"));
        assertEquals("Still dark tonight", posted.getString("content"));
        assertTrue(run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        HandShootCommentListActivity comments = openComments(detail);
        assertTrue(run.until(() -> texts(comments).contains("Still dark tonight"), 5000));
        assertTrue(texts(comments).contains("Same on 6th street"));
        assertTrue(texts(comments).contains("u7"));
    }

    @Test
    public void theCommentListPagesByNextUrlAndKeepsALikeLocally() throws Exception {
        JSONArray given = new JSONArray();
        // Twelve comments: one full page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            given.put(comment("c" + i, "Zhao", "Comment " + i));
        }
        server.give(COMMENTS, given);
        // The server says c1 has 3 likes and the user has not liked it (isLike 0).
        server.give(API + "comment/likes", new JSONArray().put(new JSONObject().put("commentId", "c1").put("likeNum", 3).put("isLike", 0)));
        HandShootDetailActivity detail = openDetail(event("e1", "Broken light"), 3);
        HandShootCommentListActivity comments = openComments(detail);
        // After the first page, 10 rows show and nextJsonUrl points at comment-2.ecjson.
        assertTrue(run.until(() -> comments.handShootCommentAdapter.getGroupCount() == 10, 5000));
        assertEquals("https://handshoot-static.example/static/event-comment/e1/comment-2.ecjson", comments.nextJsonUrl);
        comments.onLoadMore(comments.mRefreshLayout);
        // Loading the next page adds the remaining 2 rows for 12 in all. With nothing further to
        // load, noMoreData turns true.
        assertTrue(run.until(() -> comments.handShootCommentAdapter.getGroupCount() == 12, 5000));
        assertEquals(true, comments.noMoreData);

        ExpandableListView list = comments.eListView;
        // "3" is c1's likeNum from comment/likes, so waiting for it means the likes have been
        // merged into the rows.
        assertTrue(run.until(() -> row(list, "3") != null, 5000));
        row(list, "Comment 1").findViewById(R.id.tv_comment_like).performClick();
        // The like goes out as commentId plus loveStatus 1 in the query.
        assertEquals("commentId=c1&loveStatus=1", posted(API + "comment/like").query);
        // The count goes from 3 to 4 on screen, and the local like table stores c1 with commentQty
        // 4.
        assertTrue(run.until(() -> row(list, "4") != null, 5000));
        assertEquals(4, AppDataBase.getInstance(host).getLocalLikeDao().getByID("c1").get(0).getCommentQty());

        // The server still answers 3 likes, not liked. A reopened list that shows "4" with the
        // like selected can only be reading the local record.
        comments.finish();
        HandShootCommentListActivity again = openComments(detail);
        assertTrue(run.until(() -> row(again.eListView, "4") != null, 5000));
        assertTrue(row(again.eListView, "4").findViewById(R.id.tv_comment_like).isSelected());
    }

    @Test
    public void aReplyGoesToTheCommentRepliedTo() throws Exception {
        // c1 carries a nested replyTo list; that reply shows as "Qian：And on 7th", with a
        // full-width colon joining the name and text.
        server.give(COMMENTS, new JSONArray().put(comment("c1", "Zhao", "Same on 6th street")
                .put("replyTo", new JSONArray().put(comment("r1", "Qian", "And on 7th")))).put(comment("c2", "Sun", "Fixed already?")));
        HandShootDetailActivity detail = openDetail(event("e1", "Broken light"), 3);
        HandShootCommentListActivity comments = openComments(detail);
        assertTrue(run.until(() -> texts(comments).contains("Qian：And on 7th"), 5000));

        // Replying to Sun's comment puts "回复 Sun" in the dialog and posts c2 as replyId.
        row(comments.eListView, "Fixed already?").findViewById(R.id.tv_comment_reply).performClick();
        run.pass(50);
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("回复 Sun"));
        send("Not yet");
        JSONObject posted = new JSONObject(posted(API + "comment/add").body);
        assertEquals("c2", posted.getString("replyId"));
        assertEquals("e1", posted.getString("eventId"));

        // After a refresh, the reply shows as "u7：Not yet".
        comments.onRefresh(comments.mRefreshLayout);
        assertTrue(run.until(() -> texts(comments).contains("u7：Not yet"), 5000));
    }

    @Test
    public void followFromTheTitleBarPostsAndChangesTheCount() throws Exception {
        // followNum 3 is the count shown before any tap.
        HandShootDetailActivity detail = openDetail(event("e1", "Broken light"), 3);
        AddLoveCustomeView follow = detail.addLoveCustomeView;
        assertTrue(AppRun.texts(follow).contains("3"));
        // One tap posts followed 1 for e1, raises the count to 4, selects the view and records e1
        // in FollowStatusManager.
        follow.performClick();
        JSONObject posted = new JSONObject(posted(API + "event/follow").body);
        assertEquals(1, posted.getInt("followed"));
        assertEquals("e1", posted.getString("eventId"));
        assertTrue(run.until(() -> AppRun.texts(follow).contains("4"), 5000));
        assertTrue(follow.isSelected());
        assertTrue(FollowStatusManager.getInstance().isFollow("e1"));

        // Lets the first follow finish before the second tap, which unfollows.
        run.pass(100);
        follow.performClick();
        assertTrue(run.until(() -> AppRun.texts(follow).contains("3"), 5000));
        // The second follow request, at index 1, carries followed 0, and the count returns to 3.
        assertEquals(0, new JSONObject(server.to(API + "event/follow").get(1).body).getInt("followed"));
    }

    @Test
    public void shareFromTheListBuildsTheLinkWithTheSdkVersionAndLesseeAndOpensTheShareSheet() throws Exception {
        // The share api supplies the title and shareUrl that end up in the share text.
        server.give(API + "event/share", new JSONArray().put(new JSONObject().put("eventId", "e1").put("title", "Broken light")
                .put("shareUrl", "https://handshoot-static.example/share/e1.html")));
        RecyclerView list = homeList(event("e1", "Broken light"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_share).performClick();
        // The chooser starts asynchronously after the share request is answered.
        assertTrue(run.until(() -> shadowOf(run.app).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(run.app).getNextStartedActivity();
        // A chooser wraps the send intent. Its text is the title, a newline, then the shareUrl
        // with sdkversion and lesseeId appended as query parameters.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Broken light\nhttps://handshoot-static.example/share/e1.html?sdkversion=1.0.2&lesseeId=lessee-placeholder",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShareAnsweredWithoutDataOpensNothing() throws Exception {
        RecyclerView list = homeList(event("e1", "Broken light"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_share).performClick();
        // No share answer is registered, yet the request still goes out with eventId in the query.
        assertEquals("eventId=e1", posted(API + "event/share").query);
        // Waits 300 ms so that a late-started activity would still be seen; none may start.
        run.pass(300);
        assertNull(shadowOf(run.app).peekNextStartedActivity());
    }
}
