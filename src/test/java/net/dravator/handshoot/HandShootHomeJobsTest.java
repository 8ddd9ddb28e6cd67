/*
 * Tests the home screen the SDK opens from a host: its group and topic header, the four tabbed
 * event lists with paging, follow taps shared across lists, server error display and logout. Each
 * test registers answers on a StandInServer, then opens home through HandShootManager the way
 * openHandShoot does. A tab's list is found by the fragment tag the activity gives it, and
 * run.until polls while loads run asynchronously. The row helpers read views by adapter position,
 * so a row must be laid out before they are used.
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quavator.ximengnews.AppRun;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.dravator.handshoot.mvp.ui.activity.HandShootHomeActivity;
import net.dravator.handshoot.mvp.ui.fragment.HandShootInnerNewsFragment;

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
@Config(application = AppRun.AgreedApp.class)
public class HandShootHomeJobsTest {
    /**
     * Base url of the API; endpoints append a path such as "event/complex".
     */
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
     * The nickname "Li " plus the id keeps the rows of a list apart.
     */
    static JSONObject event(String id, String content) throws Exception {
        return new JSONObject().put("id", id).put("content", content).put("memberNickname", "Li " + id)
                .put("createTime", "2026-12-01 10:00").put("publish", true).put("handleStatus", 1);
    }

    /**
     * Builds count rows with ids prefix1 through prefixcount and content "Report <id>"; for
     * example, events("c", 2) gives c1 and c2.
     */
    static JSONArray events(String prefix, int count) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 1; i <= count; i++) {
            rows.put(event(prefix + i, "Report " + prefix + i));
        }
        return rows;
    }

    /** The host's page opens the SDK as Helper.openHandShoot does: the user, then the home screen. */
    private HandShootHomeActivity openHandShoot(boolean withUser) {
        Activity host = run.launch(null);
        // Every test here passes true. Without it the home opens with no user set.
        if (withUser) {
            // The fourth argument, "u7", comes back as the userid header on list requests.
            HandShootManager.getInstance().updateUserInfo(host, "Wang", "https://handshoot-static.example/a.png", "u7", "13800000000");
        }
        HandShootManager.getInstance().openHome(host);
        return (HandShootHomeActivity) run.follow();
    }

    private static RecyclerView list(FragmentActivity home, String type) {
        // Each tab's fragment is tagged with its type, such as "COMPLEX" or "NEW". The cast and
        // requireView fail if that tab's fragment has not been created.
        HandShootInnerNewsFragment fragment = (HandShootInnerNewsFragment) home.getSupportFragmentManager().findFragmentByTag(type);
        return fragment.requireView().findViewById(R.id.hand_shoot_news_list);
    }

    private static String content(RecyclerView list, int position) {
        // Fails with a NullPointerException if the row at position is not laid out, which is why
        // tests call run.pass before reading rows.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    private static TextView ding(RecyclerView list, int position) {
        // tv_ding shows the event's follow count and is the view tapped to follow.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_ding);
    }

    @Test
    public void openHandShootShowsTheGroupsWithTopicsAndTheComplexListPinnedFirst() throws Exception {
        // Two groups, each with one topic tagged by its group id. Only the first group's
        // "#Potholes#" may show, so "#Benches#" under g2 must not.
        server.give(API + "group/home", new JSONArray().put(new JSONObject().put("id", "g1").put("name", "Roads"))
                .put(new JSONObject().put("id", "g2").put("name", "Parks")));
        server.give(API + "topic/group", new JSONArray().put(new JSONObject().put("id", "t1").put("name", "Potholes").put("tag", "g1"))
                .put(new JSONObject().put("id", "t2").put("name", "Benches").put("tag", "g2")));
        // The pinned row from event/complex/top goes before the two plain rows. That gives 3
        // items, with "Pinned notice" at 0 and "Report c1" at 1.
        server.give(API + "event/complex/top", new JSONArray().put(event("p1", "Pinned notice")));
        server.give(API + "event/complex", events("c", 2));
        HandShootHomeActivity home = openHandShoot(true);
        assertTrue(run.until(() -> AppRun.texts(home.getWindow().getDecorView()).contains("#Potholes#"), 5000));
        List<String> texts = AppRun.texts(home.getWindow().getDecorView());
        assertTrue(texts.contains("Roads") && texts.contains("Parks"));
        assertFalse(texts.contains("#Benches#"));
        RecyclerView complex = list(home, "COMPLEX");
        assertTrue(run.until(() -> complex.getAdapter().getItemCount() == 3, 5000));
        // Lets the rows lay out before content reads them.
        run.pass(100);
        assertEquals("Pinned notice", content(complex, 0));
        assertEquals("Report c1", content(complex, 1));
        // List requests carry the user id from openHandShoot as the userid header.
        assertEquals("u7", server.await(API + "event/complex", 10).headers.get("userid"));
    }

    @Test
    public void eachTabLoadsItsListAndTheNextPage() throws Exception {
        // Each entry of TYPES is paired with the api path at the same index, so the tab order has
        // to match paths.
        String[] types = HandShootHomeActivity.TYPES;
        String[] paths = {"event/complex", "event/comment", "event/focus", "event/new"};
        for (int i = 0; i < paths.length; i++) {
            // 12 rows per list: a first page of 10 and a second of 2.
            server.give(API + paths[i], events(types[i], 12));
        }
        HandShootHomeActivity home = openHandShoot(true);
        TabLayout tabs = home.findViewById(R.id.hand_shoot_home_tabs);
        for (int i = 0; i < types.length; i++) {
            tabs.getTabAt(i).select();
            RecyclerView list = list(home, types[i]);
            assertTrue(types[i], run.until(() -> list.getAdapter().getItemCount() == 10, 5000));
            // The list sits directly inside the SmartRefreshLayout that onLoadMore takes.
            SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
            ((HandShootInnerNewsFragment) home.getSupportFragmentManager().findFragmentByTag(types[i])).onLoadMore(refresh);
            // Loading more adds 2 rows for 12 in all, the first row stays in place, and the
            // request for that page carries current=2.
            assertTrue(types[i], run.until(() -> list.getAdapter().getItemCount() == 12, 5000));
            run.pass(100);
            assertEquals("Report " + types[i] + "1", content(list, 0));
            assertTrue(server.to(API + paths[i]).stream().anyMatch(p -> p.query.contains("current=2")));
        }
    }

    @Test
    public void aFollowTapPostsTheFollowAndChangesTheCountOnEveryList() throws Exception {
        server.give(API + "event/complex", new JSONArray().put(event("e1", "Broken light")));
        server.give(API + "event/new", new JSONArray().put(event("e1", "Broken light")));
        // event/stats gives e1 a follow count of 3, which both lists show.
        server.give(API + "event/stats", new JSONArray().put(new JSONObject().put("eventId", "e1").put("followQty", 3)));
        HandShootHomeActivity home = openHandShoot(true);
        ((TabLayout) home.findViewById(R.id.hand_shoot_home_tabs)).getTabAt(3).select();
        // Selecting tab 3 first creates the NEW list, so it exists to be checked after the follow
        // on COMPLEX.
        RecyclerView newest = list(home, "NEW");
        assertTrue(run.until(() -> newest.getAdapter().getItemCount() == 1 && "3".equals(ding(newest, 0).getText().toString()), 5000));
        ((TabLayout) home.findViewById(R.id.hand_shoot_home_tabs)).getTabAt(0).select();
        RecyclerView complex = list(home, "COMPLEX");
        assertTrue(run.until(() -> complex.getAdapter().getItemCount() == 1 && "3".equals(ding(complex, 0).getText().toString()), 5000));

        ding(complex, 0).performClick();
        // The count changes from 3 to 4 as soon as the tap happens, before the request is checked.
        assertEquals("4", ding(complex, 0).getText().toString());
        JSONObject posted = new JSONObject(server.await(API + "event/follow", 5000).body);
        assertEquals(1, posted.getInt("followed"));
        assertEquals("e1", posted.getString("eventId"));
        ((TabLayout) home.findViewById(R.id.hand_shoot_home_tabs)).getTabAt(3).select();
        run.pass(100);
        // Back on NEW, the same event also shows 4, so a follow reaches every list that holds the
        // event.
        assertEquals("4", ding(newest, 0).getText().toString());
    }

    @Test
    public void theServersErrorMessageReachesTheScreen() throws Exception {
        // Registered under the url with a "#fail" suffix, carrying code 500 and a message. The
        // test expects that message as the toast and the network-error text on the screen.
        server.give(API + "event/complex#fail", new JSONArray().put(new JSONObject().put("code", 500).put("message", "Reports are closed tonight")));
        HandShootHomeActivity home = openHandShoot(true);
        assertTrue(run.until(() -> "Reports are closed tonight".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.hand_shoot_network_not_geili)));
    }

    @Test
    public void clearUserInfoLogsTheUserOut() throws Exception {
        server.give(API + "event/complex", new JSONArray().put(event("e1", "Broken light")));
        HandShootHomeActivity home = openHandShoot(true);
        RecyclerView complex = list(home, "COMPLEX");
        assertTrue(run.until(() -> complex.getAdapter().getItemCount() == 1, 5000));
        run.pass(100);
        // The user is cleared after the list has loaded, so the row is already on screen.
        HandShootManager.getInstance().clearUserInfo();
        ding(complex, 0).performClick();
        // The tap shows the please-login toast instead of following.
        assertEquals(home.getString(R.string.hand_shoot_please_login), ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that a late follow request would show up; none may be sent.
        run.pass(300);
        assertTrue(server.to(API + "event/follow").isEmpty());
    }
}
