/*
 * Checks picking a topic for a report. Tapping tv_topic on HandShootSubmitActivity must start
 * HandShootTopicActivity for a result. The test builds that screen from the same intent, waits for
 * the two topics served from topic/group, and taps the second. It then hands the result back,
 * after which the report's topic field must show "#Parks#".
 */
package net.dravator.handshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavator.ximengnews.AppRun;

import net.dravator.handshoot.mvp.ui.activity.HandShootSubmitActivity;
import net.dravator.handshoot.mvp.ui.activity.HandShootTopicActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.HandShootRoutes;
import standin.StandInServer;

/** Topics: the list to pick one from, and a topic's page with its events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandShootTopicJobsTest {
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
    public void theTopicListLoadsAndThePickGoesBackToTheReport() throws Exception {
        server.give(API + "topic/group", new JSONArray("[{\"id\":\"t1\",\"name\":\"Road works\"},{\"id\":\"t2\",\"name\":\"Parks\"}]"));
        ActivityController<HandShootSubmitActivity> report = Robolectric.buildActivity(HandShootSubmitActivity.class).setup();
        run.started.add(report);
        report.get().findViewById(R.id.tv_topic).performClick();
        // Robolectric records a started activity instead of launching it, so the test reads the
        // intent and builds the picker itself.
        ShadowActivity.IntentForResult asked = shadowOf(report.get()).getNextStartedActivityForResult();
        assertEquals(HandShootTopicActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<HandShootTopicActivity> topics = Robolectric.buildActivity(HandShootTopicActivity.class, asked.intent).setup();
        run.started.add(topics);
        RecyclerView list = topics.get().findViewById(R.id.recycler_view);
        // The holder at position 1 must exist as well as the count, since it is read on the next
        // line.
        assertTrue(run.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null, 5000));
        // The row's itemView is itself the TextView, with the name wrapped in # marks.
        assertEquals("#Parks#", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a topic finishes the picker with RESULT_OK.
        assertTrue(topics.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(topics.get()).getResultCode());
        // Results are not passed between screens by themselves here, so the picker's result intent
        // is delivered to the report for the original request.
        shadowOf(report.get()).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(topics.get()).getResultIntent());
        assertTrue(((TextView) report.get().findViewById(R.id.tv_topic)).getText().toString().contains("#Parks#"));
    }
}
