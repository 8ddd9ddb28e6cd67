/*
 * Robolectric tests of the statistics SDK's upload path, run against a local server that records
 * every post to the log address. One test initialises the SDK and checks that a page-visit log
 * arrives with type 14 and carries the init and call values in logDetail. One checks that a call
 * made before init returns false and posts nothing. One drives the network adapter directly
 * against a 500 reply and checks the order of the callbacks.
 */
package com.example.sdk2.statisticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.example.sdk2.bean.LogBean;
import com.example.sdk2.http.utils.AbsNetCallBack;
import com.example.sdk2.http.utils.Net2Utils;
import com.example.sdk2.utils.DataUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Statistics2MainInitTest {
    static final String LOG = "http://stats.example/logfile/App/saveLog";
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The logger is a static singleton that outlives a test in the sandbox; clearing it makes
        // the init state depend only on the current test.
        StatisticsLogger.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void uploadReachesTheServerWithItsTypeAndDetail() throws Exception {
        Statistics2MainInit.SDKInit(RuntimeEnvironment.getApplication(), "YOUR_STATS_APP_ID_A", "1.2.0", "WIFI", "official");
        // The arguments land in logDetail as asserted below: u1 becomes userId, n7 sourceId, and
        // 12 timeLength. The call returns true here, where the same kind of call returns false
        // before init.
        assertTrue(Statistics2MainInit.pageInfoVisit("u1", "n7", "Headline", 12, 1, 0, "0", "news", "home", "p3"));

        // Waits up to five seconds for the first post to LOG; its body is the JSON the SDK sent,
        // with type at the top level and the fields inside logDetail.
        JSONObject body = new JSONObject(server.await(LOG, 5000).body);
        assertEquals(14, body.getInt("type"));
        JSONObject detail = body.getJSONObject("logDetail");
        assertEquals("YOUR_STATS_APP_ID_A", detail.getString("areaId"));
        assertEquals("official", detail.getString("channelName"));
        assertEquals("WIFI", detail.getString("netType"));
        assertEquals("n7", detail.getString("sourceId"));
        assertEquals(12, detail.getInt("timeLength"));
        assertEquals("u1", detail.getString("userId"));
        assertFalse(detail.getString("deviceId").isEmpty());
    }

    @Test
    public void uploadBeforeInitSendsNothing() throws Exception {
        assertFalse(Statistics2MainInit.appStart("official"));
        // Half a second with no post is taken to show that nothing was queued for sending.
        assertNull(server.await(LOG, 500));
    }

    @Test
    public void serverErrorReachesOnErrorThenOnEnd() throws Exception {
        server.fail(LOG, 500);
        List<String> calls = new CopyOnWriteArrayList<>();
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",
                DataUtils.toRequestBody(Collections.singletonMap("type", 10)), new AbsNetCallBack<LogBean>(LogBean.class) {
                    @Override
                    public void onSuc(LogBean logBean) {
                        calls.add("suc");
                    }

                    @Override
                    public void onError(Throwable ex, String err, int code) {
                        calls.add("error " + code);
                    }

                    @Override
                    public void onEnd() {
                        calls.add("end");
                    }
                });
        // The main looper runs posted work only when it is idled, so the loop idles it every 20 ms
        // until two calls are recorded or five seconds pass. The assertion then also catches a
        // missing onEnd or an onSuc.
        for (long end = System.currentTimeMillis() + 5000; calls.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("error 500", "end"), calls);
    }
}
