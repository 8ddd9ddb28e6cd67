/*
 * Covers the two lists reached from the mine button in the home title bar: the user's own reports
 * and the events the user follows. Both load from event/my, with follow counts from event/stats.
 * open signs user u7 in, opens home, taps the mine button and picks a popup entry by index, so the
 * tests depend on the menu order. Rows are read either through laid-out holders or by binding a
 * card directly, and taps are checked through the detail intent the screen starts.
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavator.ximengnews.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.ui.activity.HandShootAttentionActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootMyEventListActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootMyPublishActivity;

import standin.HandShootRoutes;
import standin.StandInServer;

/** 我的上报 / 我的关注: the two lists on the handshoot stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class HandShootMyListsJobsTest {
    /**
     * Both lists read event/my, and in these tests each row's scope decides which list shows it.
     */
    static final String MY = HandShootRoutes.BASE + "event/my";
    static final String STATS = HandShootRoutes.BASE + "event/stats";
    StandInServer server;
    AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        run.end();
    }

    /**
     * The tests use scope 1 for the user's own reports and scope 2 for followed events; publish
     * false marks an unpublished report.
     */
    private static JSONObject event(String id, int scope, boolean publish) throws Exception {
        return new JSONObject().put("id", id).put("scope", scope).put("publish", publish).put("handleStatus", 1)
                .put("memberNickname", "user " + id).put("content", "report " + id).put("createTime", "2026-12-12 10:00");
    }

    /** The user opens the SDK's home from the host and picks the list under 我的 in its title bar. */
    private <A extends HandShootMyEventListActivity<?>> A open(Class<A> type, int entry) {
        Activity host = run.launch(null);
        HandShootManager.getInstance().updateUserInfo(host, "Wang", "https://handshoot-static.example/a.png", "u7", "13800000000");
        HandShootManager.getInstance().openHome(host);
        Activity home = run.follow();
        TextView mine = home.findViewById(R.id.title_right_btn);
        // Checks that the button is the mine entry before clicking it.
        assertEquals(home.getString(R.string.hand_shoot_mine), mine.getText().toString());
        mine.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu listener directly with item entry: 0 opens my reports, 1 opens the
        // followed list.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(entry));
        return type.cast(run.follow());
    }

    /** The row's card as the list binds it. */
    private static View card(HandShootMyEventListActivity<?> screen, int position) {
        // Creates and binds a holder outside the RecyclerView, so any position can be inspected
        // without scrolling it into view.
        BaseViewHolder holder = screen.adapter.createViewHolder(screen.recyclerView, screen.adapter.getItemViewType(position));
        screen.adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private Intent tapFirst(HandShootMyEventListActivity<?> screen) {
        // Lets the list lay out so that the holder at position 0 exists.
        run.pass(100);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(run.app).getNextStartedActivity();
    }

    @Test
    public void myReportsPageToTheEndAndAnUnpublishedOneShowsWithoutShare() throws Exception {
        // "other" has scope 2 and must be left out. e1 to e12 have scope 1, and e3 (i == 3) is
        // unpublished.
        JSONArray rows = new JSONArray().put(event("other", 2, true));
        for (int i = 1; i <= 12; i++) {
            rows.put(event("e" + i, 1, i != 3));
        }
        server.give(MY, rows);
        server.give(STATS, new JSONArray().put(new JSONObject().put("eventId", "e1").put("followQty", 5)));
        HandShootMyPublishActivity screen = open(HandShootMyPublishActivity.class, 0);
        // 10 of the 12 own rows on the first page, with e1's stats entry loaded into
        // eventStatusMap.
        assertTrue(run.until(() -> screen.adapter.getData().size() == 10 && screen.eventStatusMap.size() == 1, 5000));
        JSONObject asked = new JSONObject(server.to(MY).get(0).body);
        // The first request asks for scope 1, page 1.
        assertEquals(1, asked.getInt("scope"));
        assertEquals(1, asked.getInt("pageNum"));
        // e1's followQty of 5 shows as its follow count.
        assertEquals("5", ((TextView) card(screen, 0).findViewById(R.id.tv_ding)).getText().toString());
        // Position 2 is e3, the unpublished report, which hides both share and the follow count.
        // e2 at position 1 keeps its share icon.
        View unpublished = card(screen, 2);
        assertEquals(View.GONE, unpublished.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.GONE, unpublished.findViewById(R.id.tv_ding).getVisibility());
        assertEquals(View.VISIBLE, card(screen, 1).findViewById(R.id.iv_share).getVisibility());

        // The second page brings the last 2 rows, 12 in all.
        screen.onLoadMore(screen.mRefreshLayout);
        assertTrue(run.until(() -> screen.adapter.getData().size() == 12, 5000));
        // A third request finds nothing more. It sets noMoreData and shows the no-more-data toast,
        // leaving 12 rows with e12 last.
        screen.onLoadMore(screen.mRefreshLayout);
        assertTrue(run.until(() -> server.to(MY).size() == 3 && screen.noMoreData, 5000));
        run.pass(100);
        assertEquals(12, screen.adapter.getData().size());
        assertEquals("e12", screen.adapter.getItem(11).getId());
        assertEquals(screen.getString(R.string.hand_shoot_no_more_data), ShadowToast.getTextOfLatestToast());

        // Tapping e1 starts the detail screen with the row as KEY_DATA, its follow count 5 as
        // KEY_NUM, and KEY_TYPE true. The followed list passes false.
        Intent detail = tapFirst(screen);
        assertEquals("net.dravator.handshoot.mvp.ui.activity.HandShootDetailActivity", detail.getComponent().getClassName());
        assertEquals("e1", detail.<HandShootEventListData>getParcelableExtra("KEY_DATA").getId());
        assertEquals(5L, detail.getLongExtra("KEY_NUM", -1));
        assertTrue(detail.getBooleanExtra("KEY_TYPE", false));
    }

    @Test
    public void theFollowedListShowsWhatTheUserFollows() throws Exception {
        // Only f1 and f2 have scope 2, so "mine" is left out and 2 rows remain, in server order.
        server.give(MY, new JSONArray().put(event("mine", 1, true)).put(event("f1", 2, true)).put(event("f2", 2, true)));
        server.give(STATS, new JSONArray().put(new JSONObject().put("eventId", "f2").put("followQty", 7)));
        HandShootAttentionActivity screen = open(HandShootAttentionActivity.class, 1);
        assertTrue(run.until(() -> screen.eventStatusMap.size() == 1, 5000));
        List<HandShootEventListData> shown = screen.adapter.getData();
        assertEquals(2, shown.size());
        assertEquals("f1", shown.get(0).getId());
        assertEquals("f2", shown.get(1).getId());
        // f2's follow count of 7 comes from the stats answer.
        assertEquals("7", ((TextView) card(screen, 1).findViewById(R.id.tv_ding)).getText().toString());
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("report f1"));
        assertFalse(tapFirst(screen).getBooleanExtra("KEY_TYPE", true));
    }

    @Test
    public void anEmptyListShowsTheEmptyStateAndAFailedReloadTheNetworkState() throws Exception {
        // With nothing registered for event/my, the screen is expected to show the empty-state
        // text and make mRefreshLayout INVISIBLE.
        HandShootAttentionActivity screen = open(HandShootAttentionActivity.class, 1);
        View window = screen.getWindow().getDecorView();
        assertTrue(run.until(() -> AppRun.texts(window).contains(screen.getString(R.string.hand_shoot_empty_data)), 5000));
        assertEquals(View.INVISIBLE, screen.mRefreshLayout.getVisibility());

        // Makes later event/my requests fail with status 500.
        server.fail(MY, 500);
        // Clicks every visible sibling of the refresh layout, which is how the empty-state view
        // gets tapped to reload.
        ViewGroup states = (ViewGroup) screen.mRefreshLayout.getParent();
        for (int i = 0; i < states.getChildCount(); i++) {
            if (states.getChildAt(i).getVisibility() == View.VISIBLE) {
                states.getChildAt(i).performClick();
            }
        }
        // The failed reload replaces the empty-state text with the network-error text.
        assertTrue(run.until(() -> AppRun.texts(window).contains(screen.getString(R.string.hand_shoot_network_not_geili)), 5000));
        assertFalse(AppRun.texts(window).contains(screen.getString(R.string.hand_shoot_empty_data)));
    }
}
