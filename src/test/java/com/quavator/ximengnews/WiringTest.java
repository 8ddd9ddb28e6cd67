/*
 * Robolectric tests that check how separate parts of the app connect: push payloads delivered
 * through MyIntentService, the WeChat callback activity, the WebViewMode plugin, the permission
 * tip dialog and the SDK_Runtime menu key. Each test drives an AppRun, which launches activities
 * and is ended in tearDown. The push tests read the last JavaScript that the host activity's
 * WebView evaluated to see what the web app received, so the host must be launched before any push
 * is sent.
 */
package com.quavator.ximengnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.activity.SDK_Runtime;
import com.quavator.ximengnews.service.MyIntentService;
import com.quavator.ximengnews.view.TopCirTraDialog;
import com.quavator.ximengnews.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

@RunWith(RobolectricTestRunner.class)
public class WiringTest {
    /**
     * JUnit 4 builds a new WiringTest for each test method, so each test gets its own AppRun.
     */
    AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.end();
    }

    /**
     * This can be null when the WebView has evaluated nothing yet, which is why the notification
     * test wraps it in String.valueOf before calling contains.
     */
    private String lastScript(MyPandoraEntryActivity host) {
        return shadowOf(host.getWebView()).getLastEvaluatedJavascript();
    }

    /**
     * Turns the UTF-8 payload bytes into the intent that GTIntentService.transmit builds, points
     * it at MyIntentService with setClass, starts it, and then lets run.follow handle what was
     * started.
     */
    private void push(String payload) throws Exception {
        run.app.startService(GTIntentService.transmit(run.app, payload.getBytes("UTF-8")).setClass(run.app, MyIntentService.class));
        run.follow();
    }

    @Test
    @Config(application = AppRun.AgreedApp.class)
    public void pushedMessageReachesTheWebApp() throws Exception {
        MyPandoraEntryActivity host = (MyPandoraEntryActivity) run.launch(null);
        // Launching the host must have obtained a client id and stored that same value under
        // clientid in the info preferences.
        assertFalse(MyPandoraEntryActivity.cid.isEmpty());
        assertEquals(MyPandoraEntryActivity.cid, run.app.getSharedPreferences("info", 0).getString("clientid", null));
        // A JSON payload reaches appPush as an object literal and a plain-text payload as a quoted
        // string, and both use 2 as the second argument.
        push("{\"newsId\":\"42\"}");
        assertEquals("appPush({\"newsId\":\"42\"},2)", lastScript(host));
        push("Rain tonight");
        assertEquals("appPush(\"Rain tonight\",2)", lastScript(host));
    }

    @Test
    @Config(application = AppRun.AgreedApp.class)
    public void typeTenPushIsANotificationWhoseTapOpensTheAppWithIt() throws Exception {
        MyPandoraEntryActivity host = (MyPandoraEntryActivity) run.launch(null);
        String payload = "{\"type\":10,\"title\":\"Flood warning\",\"content\":\"Rain tonight\"}";
        push(payload);
        // A type 10 payload posts a notification instead of calling the web app at once, so no
        // appPush script is expected yet, and the first posted notification is read.
        Notification posted = shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Flood warning", posted.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(String.valueOf(lastScript(host)).contains("appPush"));
        // Sending the notification's content intent and following it delivers the same payload,
        // this time with 1 as the second argument instead of 2.
        posted.contentIntent.send();
        run.follow();
        assertEquals("appPush(" + payload + ",1)", lastScript(host));
    }

    @Test
    public void weChatResponseReachesOnResp() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        Intent fromWeChat = new Intent();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APPID";
        // The intent carries the response bundle, the message extras and a checksum computed over
        // the same content, version and package values.
        fromWeChat.putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
        // lastResp is static, so it is cleared first; otherwise a value left by an earlier test
        // could satisfy the assertion below.
        AbsWXCallbackActivity.lastResp = null;
        Activity callback = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertEquals("auth-code", ((SendAuth.Resp) AbsWXCallbackActivity.lastResp).code);
        // After passing the response on, the callback activity finishes itself.
        assertTrue(callback.isFinishing());
    }

    @Test
    public void pluginAnswersTestAndNothingElse() throws Exception {
        // Only the test action returns a value, a quoted string; any other action, such as open,
        // returns null.
        assertEquals("\"xxxxxxxxxx\"", run.feature("WebViewMode").execute(null, "test", new String[0]));
        assertNull(run.feature("WebViewMode").execute(null, "open", new String[0]));
    }

    @Test
    public void permissionTipShowsItsText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The tip is built for the CAMERA permission, and its text view must then contain the
        // expected Chinese text.
        TopCirTraDialog tip = new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, android.Manifest.permission.CAMERA);
        tip.show();
        String text = ((TextView) tip.findViewById(R.id.permission_tips_tv)).getText().toString();
        assertTrue(text, text.contains("相机"));
    }

    @Test
    public void menuKeyOnSdkRuntimeAsksTheCameraForAPicture() {
        run.launch(null);
        SDK_Runtime runtime = Robolectric.buildActivity(SDK_Runtime.class).setup().get();
        // The menu key must start an image capture for result with request code 110, and its
        // output Uri must come from the app's file provider under shot/1.png.
        runtime.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowActivity.IntentForResult asked = shadowOf(runtime).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        assertEquals(110, asked.requestCode);
        assertEquals("content://com.quavator.ximengnews.fileprovider/shot/1.png", String.valueOf(asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
    }
}
