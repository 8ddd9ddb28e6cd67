/*
 * Robolectric tests of Helper's native jobs, run against a local server that records statistics
 * posts and an AppRun that launches the app as Android does. Each test gets a Helper through
 * helper(), which launches the app once and keeps the top activity as host for the calls. Every
 * test but the consent test uses AgreedApp, so consent is stored before onCreate. Results are read
 * from what the sandbox records: started activities and services, requested permissions, shown
 * dialogs, log lines, shared preferences and the bodies the server received. tearDown closes the
 * server and ends the run so that app statics start afresh.
 */
package com.quavator.ximengnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.TextView;

import com.quavator.ximengnews.activity.EditActivity;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.activity.PictureSelectActivity;
import com.quavator.ximengnews.activity.RadioBroadcastActivity;
import com.quavator.ximengnews.activity.ShotActivity;
import com.quavator.ximengnews.activity.VideoPlayActivity;
import com.quavator.ximengnews.activity.X5WebviewActivity;
import com.quavator.ximengnews.location.LocationActivity;
import com.quavator.ximengnews.location.Mark1Activity;
import com.quavator.ximengnews.location.MarkActivity;
import com.quavator.ximengnews.robot.RobotActivity;
import com.quavator.ximengnews.util.LocalPathUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import net.dravator.handshoot.core.UserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.List;

import standin.StandInServer;

/** The jobs that the web app asks of the app through Native.js: `new Helper()` and a method on the running activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class)
public class HelperJobsTest {
    /**
     * The log address the statistics SDK posts to, as the server keys what it receives.
     */
    static final String STATS = "http://stats.example/logfile/App/saveLog";
    StandInServer server;
    AppRun run = new AppRun();
    /**
     * host stays null until the first helper() call and then holds the launched top activity for
     * the rest of the test.
     */
    Activity host;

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
     * The app launches only once per test, so repeated helper() calls share one host, but each
     * call still builds a new Helper.
     */
    private Helper helper() {
        if (host == null) {
            host = run.launch(null);
        }
        return new Helper();
    }

    /**
     * The preferences file named info, which the assertions read for isAgree, userId and lastLog.
     */
    private SharedPreferences info() {
        return run.app.getSharedPreferences("info", 0);
    }

    @Test
    @Config(application = MyApp.class)
    public void consentStartsTheSdksAndSendsAppStart() throws Exception {
        // Plain MyApp stores no consent, so after a second of launch there is no queue and no
        // post. Building a Helper alone is then expected to store isAgree, create the queue and
        // post an app-start log of type 10.
        run.launch(null);
        run.pass(1000);
        assertNull(MyApp.getQueue());
        assertTrue(server.to(STATS).isEmpty());
        new Helper();
        assertTrue(info().getBoolean("isAgree", false));
        assertNotNull(MyApp.getQueue());
        assertEquals(10, new JSONObject(server.await(STATS, 5000).body).getInt("type"));
    }

    @Test
    public void eachStatisticsActionReachesTheServerWithItsType() throws Exception {
        Helper helper = helper();
        // Waits for the startup post first, so that a late startup post cannot be counted as an
        // action's post.
        assertNotNull(server.await(STATS, 5000));
        // Each action is paired with the type its post must carry; login and logout share type 7.
        Object[][] actions = {{"LS_login", 7}, {"LS_logout", 7}, {"LS_newsInfoCollect", 2}, {"LS_commentaryLog", 3},
                {"LS_shareLog", 4}, {"LS_thumbsUpLog", 5}, {"LS_newsVideoPlay", 9}, {"LS_searchLog", 8},
                {"LS_reportLog", 12}, {"LS_pageInfoVisit", 14}};
        for (Object[] action : actions) {
            int before = server.to(STATS).size();
            helper.statistics(host, "{\"action\":\"" + action[0] + "\",\"data\":{\"autoId\":\"u7\",\"userId\":\"u7\",\"sourceId\":\"n1\",\"shareType\":\"1\"}}");
            // Counting before the call and waiting for the count to grow ties each post to the
            // action just sent; the last post's type is then checked.
            assertTrue(action[0].toString(), run.until(() -> server.to(STATS).size() > before, 5000));
            List<StandInServer.Posted> posted = server.to(STATS);
            assertEquals(action[0].toString(), action[1], new JSONObject(posted.get(posted.size() - 1).body).getInt("type"));
        }
    }

    @Test
    public void readingLogIsPostedFromStartParamToEndParam() throws Exception {
        Helper helper = helper();
        // startParam records the news id and submit address; endParam with the same id then posts
        // the reading log, whose body has a json_data field, to that address.
        helper.startParam("{\"news_id\":\"n1\",\"submit_url\":\"http://news.example/log/read\"}");
        run.pass(500);
        helper.endParam("n1");
        assertTrue(server.await("http://news.example/log/read", 5000).body.contains("json_data="));
    }

    @Test
    public void userInfoBindsThePushAliasAndLoginOutUnbindsIt() {
        Helper helper = helper();
        while (shadowOf(run.app).getNextStartedService() != null) ;
        // Services started during launch were drained just before, so the next service read is the
        // one this call starts.
        helper.userInfo(host, "{\"autoId\":\"u7\"}");
        assertEquals("u7", info().getString("userId", null));
        // userInfo stores autoId as userId and starts a service with action 10010; loginOut
        // removes userId and starts one with action 10011.
        assertEquals(10010, shadowOf(run.app).getNextStartedService().getIntExtra("action", 0));
        helper.loginOut(host);
        assertNull(info().getString("userId", null));
        assertEquals(10011, shadowOf(run.app).getNextStartedService().getIntExtra("action", 0));
    }

    @Test
    public void operationLogsAreKeptWhenTheAppGoesToTheBackground() throws Exception {
        Helper helper = helper();
        helper.accessModule(host, "Local");
        helper.operationRecordsLogs(host, "subscribe");
        helper.useLogByAppName(host, "Weather");
        // Pausing and stopping the top activity is what saves lastLog; each recorded call must
        // appear in its logs array as a type and name entry.
        run.started.get(run.started.size() - 1).pause().stop();
        String logs = new JSONObject(info().getString("lastLog", "{}")).getJSONArray("logs").toString();
        assertTrue(logs, logs.contains("{\"type\":\"accessModule\",\"name\":\"Local\""));
        assertTrue(logs, logs.contains("{\"type\":\"operationRecordsLogs\",\"name\":\"subscribe\""));
        assertTrue(logs, logs.contains("{\"type\":\"operationLog\",\"name\":\"Weather\""));
    }

    /** The screen that the last call opened, its request code and the extras it was given ("key=value"). */
    private Intent opened(Class<?> screen, int requestCode, String... extras) {
        // Activity.startActivity goes through startActivityForResult with request code -1, so
        // plain starts are checked with -1.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Intent intent = shadowOf(run.app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // resolveActivity confirms that the screen is declared for the app, not merely named in
        // the intent.
        assertNotNull(screen.getName(), run.app.getPackageManager().resolveActivity(intent, 0));
        assertEquals(screen.getName(), requestCode, started.requestCode);
        for (String extra : extras) {
            String[] pair = extra.split("=", 2);
            // Extras are compared through String.valueOf, so a missing extra reads as "null",
            // which is how the absent pagePath is checked.
            assertEquals(screen.getName() + " " + pair[0], pair[1], String.valueOf(intent.getExtras().get(pair[0])));
        }
        return intent;
    }

    @Test
    public void eachScreenOpensWithTheExtrasGiven() {
        Helper helper = helper();
        // Grants every permission these screens use, so each call below runs with the permission
        // already held.
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        while (shadowOf(host).getNextStartedActivityForResult() != null) ;
        while (shadowOf(run.app).getNextStartedActivity() != null) ;
        // With both queues drained just before, each opened() check reads the record made by the
        // call just above it.
        helper.playVideo(host, "http://news.example/v.mp4");
        opened(VideoPlayActivity.class, -1, "videoUrl=http://news.example/v.mp4");
        helper.toFM(host);
        opened(RadioBroadcastActivity.class, -1);
        helper.jump(host);
        opened(RobotActivity.class, -1);
        // jump2 reads the count from the key numder. type 1 with selectType 0 opens the recorder
        // for result 102; type 2 with selectType 1 opens the picker with a plain start, and its
        // missing pagePath arrives as "null".
        helper.jump2(host, "{\"numder\":3,\"type\":1,\"selectType\":0,\"recordVideoTime\":15,\"localVideoTime\":60,\"pagePath\":\"up.html\"}");
        opened(ShotActivity.class, 102, "number=3", "type=1", "recordVideoTime=15", "pagePath=up.html");
        helper.jump2(host, "{\"numder\":3,\"type\":2,\"selectType\":1,\"recordVideoTime\":15,\"localVideoTime\":60}");
        opened(PictureSelectActivity.class, -1, "number=3", "type=2", "selectType=1", "pagePath=null");
        helper.locationActivity(host, "[{\"name\":\"Library\"}]");
        opened(LocationActivity.class, -1, "jsonData=[{\"name\":\"Library\"}]");
        helper.switchPlace(host, "2");
        opened(MarkActivity.class, -1, "type=2");
        helper.jfLocation(host, "{\"name\":\"Hall\"}");
        opened(Mark1Activity.class, -1, "data={\"name\":\"Hall\"}");
        helper.startEditor(host, "http://news.example/img/a.png");
        opened(EditActivity.class, -1, "data=http://news.example/img/a.png");
        helper.scan(host);
        // Scan opens the capture screen for result code 1000.
        opened(CaptureActivity.class, 1000);
        // openHandShoot starts the hand-shoot home screen and signs in the given user, so
        // UserManager reports u7.
        helper.openHandShoot(host, "{\"userName\":\"Ann\",\"userAvatar\":\"http://news.example/a.png\",\"userId\":\"u7\",\"mobile\":\"130\"}");
        assertEquals("net.dravator.handshoot.mvp.ui.activity.HandShootHomeActivity",
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u7", UserManager.getInstance().getUserId());
    }

    @Test
    public void openVolunteerOpensThePageInEachFormOrTheAppThatTheLinkNames() throws Exception {
        Helper helper = helper();
        while (shadowOf(host).getNextStartedActivityForResult() != null) ;
        while (shadowOf(run.app).getNextStartedActivity() != null) ;
        // openVolunteer takes several forms: url, colour and title; the same plus a callback
        // string; plus an integer user id; or one JSON object whose keys become extras, with
        // images turning into thumb and callback into callBack.
        helper.openVolunteer(host, "http://news.example/v.html", "#ffffff", "Help");
        opened(X5WebviewActivity.class, -1, "url=http://news.example/v.html", "color=#ffffff", "title=Help");
        helper.openVolunteer(host, "http://news.example/v.html", "#ffffff", "Help", "done()");
        opened(X5WebviewActivity.class, -1, "callBack=done()");
        helper.openVolunteer(host, "http://news.example/v.html", "#ffffff", "Help", 7);
        opened(X5WebviewActivity.class, -1, "userId=7");
        helper.openVolunteer(host, "{\"url\":\"http://news.example/v.html\",\"title\":\"Help\",\"des\":\"Sunday\",\"callback\":\"done()\","
                + "\"cookie\":\"t=1\",\"images\":\"http://news.example/a.png\",\"interactionTime\":5,\"zkwgShareUrl\":\"http://news.example/s\","
                + "\"shareTitle\":\"Join\",\"deleteShareParmas\":[\"token\"],\"titleNotUpdate\":true}");
        opened(X5WebviewActivity.class, -1, "url=http://news.example/v.html", "des=Sunday", "callBack=done()", "cookie=t=1",
                "thumb=http://news.example/a.png", "interactionTime=5", "zkwgShareUrl=http://news.example/s", "shareTitle=Join",
                "deleteShareParmas=[\"token\"]", "titleNotUpdate=true");

        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.Main");
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An installed app with a launcher activity is registered. A link whose wenge parameter
        // holds Base64 JSON asking openApp for that package makes openVolunteer start that app
        // instead of a web page.
        shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(reader, launcher);
        String wenge = Base64.encodeToString("{\"action\":\"openApp\",\"data\":{\"androidOpenApp\":\"org.example.reader\"}}".getBytes("UTF-8"), Base64.NO_WRAP);
        helper.openVolunteer(host, "{\"url\":\"http://wengeeventprocessing.example/open?wenge=" + URLEncoder.encode(wenge, "UTF-8") + "\"}");
        assertEquals(reader, shadowOf(run.app).getNextStartedActivity().getComponent());
    }

    @Test
    public void locationIsAskedForFirstAndOfferedInTheSettingsOnceRefusedForGood() {
        Helper helper = helper();
        helper.getLocationState(host);
        // The first call requests fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // refused with "don't ask again": no rationale is due, and the system asks no more
        helper.getLocationState(host);
        // The dialog's standard message view holds the hint to grant location by hand in the
        // settings; AppRun.dialog returns the top dialog that is showing.
        assertEquals("请到设置里边手动授权位置信息权限", ((TextView) AppRun.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void getCacheCountsTheFilesAndClearCacheRemovesThem() throws Exception {
        Helper helper = helper();
        // getCache reports megabytes as a string. A 1 MiB file in the apps folder raises it by
        // exactly 1, and clearCache brings it to 0.0.
        float before = Float.parseFloat(helper.getCache());
        try (RandomAccessFile file = new RandomAccessFile(new File(LocalPathUtil.getAppsPath(), "page.zip"), "rw")) {
            file.setLength(1024 * 1024);
        }
        assertEquals(before + 1, Float.parseFloat(helper.getCache()), 0.001);
        helper.clearCache();
        assertEquals("0.0", helper.getCache());
    }

    @Test
    public void weChatRequestsGoToTheSdkOnlyWhenComplete() {
        Helper helper = helper();
        String pay = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\"";
        // Each row holds an applet request, a pay request, and 1 when both are complete or 0 when
        // not. The first row gives the applet a url and the pay a sign; the second lacks both, so
        // neither request may reach the SDK.
        String[][] calls = {{"{\"id\":\"gh_1\",\"url\":\"pages/index\"}", pay + ",\"sign\":\"s\"}", "1"}, {"{\"id\":\"gh_1\"}", pay + "}", "0"}};
        for (String[] call : calls) {
            ShadowLog.clear();
            helper.openWeChatApplet(host, call[0]);
            helper.wxPayMent(host, call[1]);
            // WeChat is not installed: the SDK refuses each request that it is sent
            long sent = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("sendReq failed for wechat app")).count();
            // A complete pair gives two refusal log lines, one per request, and an incomplete pair
            // gives none.
            assertEquals(Integer.parseInt(call[2]) * 2, sent);
        }
    }

    @Test
    public void aCallWithABadJsonArgumentChangesNothing() {
        Helper helper = helper();
        // Startup is let finish and its queued starts are drained, so anything recorded later
        // comes from the bad calls.
        run.pass(1000);
        while (shadowOf(run.app).getNextStartedActivity() != null) ;
        while (shadowOf(run.app).getNextStartedService() != null) ;
        int posted = server.received.size();
        // A truncated JSON object. Each job below must fail to parse it without starting a screen
        // or service, storing a user, posting to the server or finishing the host.
        String bad = "{\"url\":";
        helper.jump2(host, bad);
        helper.openVolunteer(host, bad);
        helper.playVideo1(host, bad);
        helper.userInfo(host, bad);
        helper.statistics(host, bad);
        run.pass(500);
        assertNull(shadowOf(run.app).getNextStartedActivity());
        assertNull(shadowOf(run.app).getNextStartedService());
        assertNull(info().getString("userId", null));
        assertEquals(posted, server.received.size());
        assertFalse(host.isFinishing());
    }
}
