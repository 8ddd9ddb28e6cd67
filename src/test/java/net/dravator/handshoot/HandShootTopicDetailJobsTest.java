/*
 * Builds HandShootTopicDetailActivity for topic t1 from intent extras and serves the topic's
 * detail plus three events, one of which belongs to t2. It waits until the header shows the
 * description and the list holds two rows. It then checks the name shows as "#Potholes#" and that
 * t2's event is absent. Last, it checks that tapping row 1 opens HandShootDetailActivity with
 * event e3 as the parcelable KEY_DATA.
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavator.ximengnews.AppRun;

import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.ui.activity.HandShootDetailActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootTopicDetailActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.HandShootRoutes;
import standin.StandInServer;

/** A topic's page: its header and the events under it, as a topic in an event's text opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandShootTopicDetailJobsTest {
    static final String API = HandShootRoutes.BASE;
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

    @Test
    public void aTopicShowsItsHeaderAndItsEventsAndATapOpensAnEvent() throws Exception {
        server.give(API + "topic/detail", new JSONArray("[{\"id\":\"t1\",\"name\":\"Potholes\",\"description\":\"Holes in our roads\"}]"));
        // e2 carries topicId t2 and is expected to be left out, so three served events give two
        // rows: e1 then e3.
        server.give(API + "topic/events", new JSONArray("[{\"topicId\":\"t1\",\"id\":\"e1\",\"content\":\"Deep hole at the bakery\",\"memberNickname\":\"Li\",\"publish\":true,"
                + "\"topicList\":[{\"id\":\"t1\",\"name\":\"Potholes\",\"groupId\":\"g1\"}]},"
                + "{\"topicId\":\"t2\",\"id\":\"e2\",\"content\":\"A bench is broken\",\"publish\":true},"
                + "{\"topicId\":\"t1\",\"id\":\"e3\",\"content\":\"Hole on Main Street\",\"publish\":true}]"));
        // KEY_ID, KEY_TITLE and KEY_GROUP_ID are the extras the screen is opened with.
        Intent open = new Intent(run.app, HandShootTopicDetailActivity.class)
                .putExtra("KEY_ID", "t1").putExtra("KEY_TITLE", "Potholes").putExtra("KEY_GROUP_ID", "g1");
        HandShootTopicDetailActivity topic = Robolectric.buildActivity(HandShootTopicDetailActivity.class, open).setup().get();
        RecyclerView events = topic.findViewById(R.id.recycler_view);
        // Both the list and the header description must have arrived before either is read.
        assertTrue(run.until(() -> events.getAdapter().getItemCount() == 2
                && "Holes in our roads".contentEquals(((TextView) topic.findViewById(R.id.tv_topic_description)).getText()), 5000));
        assertEquals("#Potholes#", ((TextView) topic.findViewById(R.id.tv_topic_name)).getText().toString());
        // Joined so that a failing assertion prints everything the rows display.
        String shown = String.join("\n", AppRun.texts(events));
        assertTrue(shown, shown.contains("Deep hole at the bakery") && shown.contains("Hole on Main Street") && !shown.contains("bench"));

        // Row 1 is e3, because e2 is dropped and the order e1, e3 is kept.
        events.findViewHolderForAdapterPosition(1).itemView.performClick();
        HandShootDetailActivity detail = (HandShootDetailActivity) run.follow();
        // The detail screen receives the tapped event as a parcel; its id identifies which row was
        // opened.
        assertEquals("e3", detail.getIntent().<HandShootEventListData>getParcelableExtra("KEY_DATA").getId());
    }
}
