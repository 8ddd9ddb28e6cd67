package com.quavator.ximengnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.util.DesUtil;
import com.quavator.ximengnews.util.FileUtils;
import com.quavator.ximengnews.util.MD5Util;
import com.quavator.ximengnews.util.PostLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Endpoints the app calls at start; the tests give them rows or wait for requests sent to them
     * by these exact strings.
     */
    static final String ADVERTS = "http://news.example/activities/advert/selectAdvert";
    static final String VERSION = "https://updates.example/activities/appVerson/getAppVersion";
    static final String STATS = "http://stats.example/logfile/App/saveLog";
    /**
     * A new server per test, so requests recorded by one test never show up in another.
     */
    StandInServer server;
    /**
     * Stays null until launch() runs, which is why tearDown checks it before ending the run.
     */
    AppRun run;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        if (run != null) {
            run.end();
        }
    }

    /**
     * Casts the first started activity, so any launcher other than MyPandoraEntryActivity fails
     * here with a ClassCastException.
     */
    private MyPandoraEntryActivity launch() {
        run = new AppRun();
        Activity top = run.launch(null);
        return (MyPandoraEntryActivity) top;
    }

    /**
     * The private preferences file where the app keeps the cached advert list ("advertInfo") and
     * an open reading log ("logData").
     */
    private SharedPreferences info() {
        return run.app.getSharedPreferences("info", 0);
    }

    /**
     * Throws if the id is not in the dialog or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    @Config(application = AppRun.AgreedApp.class)
    public void startWithConsentShowsTheWebHostAndStartsTheServices() throws Exception {
        MyPandoraEntryActivity host = launch();
        assertNotNull(host.getWebView());
        assertNotNull(MyApp.getQueue());
        // A start log of type 10 reaches the stats endpoint.
        assertEquals(10, new JSONObject(server.await(STATS, 5000).body).getInt("type"));
        // The advert request body must match exactly, key order included.
        assertEquals("{\"appInfoId\":\"18\",\"adsenseId\":\"1\"}", server.await(ADVERTS, 5000).body);
    }

    @Test
    public void startWithoutConsentShowsTheWebHostOnly() throws Exception {
        MyPandoraEntryActivity host = launch();
        assertNotNull(host.getWebView());
        // The version request shows that the start has run; the extra 2000 ms gives any
        // consented-only calls time to appear before the checks that none did.
        assertNotNull(server.await(VERSION, 5000));
        run.pass(2000);
        assertNull(MyApp.getQueue());
        assertTrue(server.to(ADVERTS).isEmpty());
        assertTrue(server.to(STATS).isEmpty());
    }

    @Test
    @Config(application = AppRun.AgreedApp.class)
    public void advertsAreShownCachedShownAgainFromTheCacheAndSkipped() throws Exception {
        // The advert's time window runs from 2020 to 2099, so the current time always falls inside
        // it.
        server.give(ADVERTS, new JSONArray().put(new JSONObject().put("advertName", "Fair").put("advertUrl", "http://news.example/fair.html")
                .put("imgPath", "http://news.example/img/fair.png").put("residenceTime", 5)
                .put("startTime", "2020-01-01 00:00:00").put("endTime", "2099-01-01 00:00:00")));
        server.giveFile("http://news.example/img/fair.png", new byte[]{1, 2, 3});
        launch();
        assertTrue(run.until(() -> AppRun.dialog() != null, 5000));
        Dialog advert = AppRun.dialog();
        assertTrue(text(advert, R.id.click_tv).startsWith("跳过"));
        // Waits until the cached advert info holds a local image path, which happens once the
        // three-byte image has been downloaded.
        assertTrue(run.until(() -> info().getString("advertInfo", "").contains("image"), 5000));
        String image = new JSONObject(info().getString("advertInfo", null)).getJSONArray("data").getJSONObject(0).getString("image");
        assertTrue(FileUtils.fileIsExists(image));
        advert.findViewById(R.id.click_tv).performClick();
        assertFalse(advert.isShowing());

        // Ends the first host activity so that the next launch starts fresh; with the advert
        // request then failing with 500, the second dialog must come from the cache and be a new
        // dialog, not the old one.
        run.started.get(run.started.size() - 1).pause().stop().destroy();
        server.fail(ADVERTS, 500);
        launch();
        assertTrue(run.until(() -> AppRun.dialog() != null && AppRun.dialog() != advert, 5000));
    }

    @Test
    public void updateIsOfferedForANewerVersion() throws Exception {
        // 1.1.0 is newer than the app's 1.0.0, so the update dialog appears.
        server.give(VERSION, new JSONArray().put(new JSONObject().put("appVersion", "1.1.0").put("appPath", "https://updates.example/app.apk")
                .put("note", "Faster start").put("isUpdate", "0")));
        launch();
        assertTrue(run.until(() -> AppRun.dialog() != null, 5000));
        assertEquals("当前版本1.0.0，最新版本1.1.0", text(AppRun.dialog(), R.id.tv_app_updata_two));
        assertEquals("Faster start", text(AppRun.dialog(), R.id.tv_app_updata_three));
        AppRun.dialog().findViewById(R.id.tv_app_updata_four).performClick();
        // Tapping the download button queues one request whose destination is the file "dl" in the
        // app's external Downloads directory.
        DownloadManager.Request asked = shadowOf((DownloadManager) run.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(Uri.fromFile(new File(run.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dl")), shadowOf(asked).getDestination());
        assertEquals("后台下载中，请稍后...", text(AppRun.dialog(), R.id.tv_app_updata_four));
    }

    @Test
    public void noUpdateIsOfferedForTheSameVersion() throws Exception {
        // Same version as the app; after the response the test waits a further second so that a
        // wrongly shown dialog would have time to appear.
        server.give(VERSION, new JSONArray().put(new JSONObject().put("appVersion", "1.0.0").put("appPath", "https://updates.example/app.apk")));
        launch();
        assertNotNull(server.await(VERSION, 5000));
        run.pass(1000);
        assertNull(AppRun.dialog());
    }

    @Test
    @Config(application = AppRun.AgreedApp.class)
    public void readingLogIsPostedEncryptedToItsSubmitUrl() throws Exception {
        MyPandoraEntryActivity host = launch();
        // Opens a reading log for n1; the 1000 ms that pass before endParam give a duration of at
        // least 1000.
        host.startParam("{\"news_id\":\"n1\",\"submit_url\":\"http://news.example/log/read\"}");
        run.pass(1000);
        host.endParam("n1");
        StandInServer.Posted posted = server.await("http://news.example/log/read", 5000);
        Map<String, String> form = new HashMap<>();
        for (String pair : posted.body.split("&")) {
            // Splitting at the first '=' only keeps any '=' padding inside encoded values.
            form.put(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
        }
        String key = PostLog.getInstance().getKey();
        JSONObject log = new JSONObject(DesUtil.decrypt(form.get("json_data"), key));
        assertEquals("n1", log.getString("news_id"));
        assertTrue(log.getLong("duration") >= 1000);
        assertEquals("Android", log.getString("of"));
        assertEquals(android.os.Build.VERSION.RELEASE, log.getString("ov"));
        // The token is the MD5 of json_data, then time, then the key, joined in that order.
        assertEquals(MD5Util.string2MD5(form.get("json_data") + form.get("time") + key), form.get("token"));
        assertEquals("18", posted.headers.get("app_info_id"));
    }

    @Test
    @Config(application = AppRun.AgreedApp.class)
    public void goingToTheBackgroundSavesTheOpenReadingLog() throws Exception {
        MyPandoraEntryActivity host = launch();
        host.startParam("{\"news_id\":\"n2\",\"submit_url\":\"http://news.example/log/read\"}");
        // Pausing and stopping without destroying puts the app in the background, which saves the
        // open log instead of posting it.
        run.started.get(run.started.size() - 1).pause().stop();
        JSONObject saved = new JSONObject(info().getString("logData", "{}"));
        assertEquals("http://news.example/log/read", saved.getString("submitUrl"));
        assertEquals("n2", new JSONObject(DesUtil.decrypt(saved.getString("json_data"), PostLog.getInstance().getKey())).getString("news_id"));
        assertEquals(run.app.getString(R.string.app_name) + "运行至后台", ShadowToast.getTextOfLatestToast());
    }
}
