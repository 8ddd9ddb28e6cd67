/*
 * Acts as the app's entry screen on top of the PandoraEntryActivity hybrid web container. It
 * builds a main-thread Handler that turns message codes into JavaScript calls on the first web
 * view, advert cache writes and location start-up. At creation it asks a server for splash adverts
 * and keeps those whose time window contains now. It downloads copies in the background, caches
 * them in the "info" preferences and shows them in a full-screen dialog with a skip countdown,
 * falling back to the cached list if nothing arrived after 1.5 s. Reading sessions flow through
 * startParam, onPause/onResume timestamps and endParam or backSaveLog, which compute active
 * duration, add location from PostLog and post or store an encrypted, signed payload; onCreate
 * must set context, preferences and the handler (via initOther) before any of this runs.
 */
package com.quavator.ximengnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.sdk2.statisticssdk.Statistics2MainInit;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.quavator.ximengnews.MyApp;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.util.DesUtil;
import com.quavator.ximengnews.util.DownloadAdvert;
import com.quavator.ximengnews.util.FileUtils;
import com.quavator.ximengnews.util.LocalPathUtil;
import com.quavator.ximengnews.util.LogUtils;
import com.quavator.ximengnews.util.MD5Util;
import com.quavator.ximengnews.util.NetworkUtil;
import com.quavator.ximengnews.util.PostLog;
import com.quavator.ximengnews.util.ThreadManager;
import com.quavator.ximengnews.util.TimeUtil;
import com.quavator.ximengnews.util.UploadApk;
import com.quavator.ximengnews.util.UrlUtils;
import com.quavator.ximengnews.util.ValueUtil;
import com.quavator.ximengnews.view.BottomCirTraDialog;
import com.quavator.ximengnews.view.FloatView;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AMapLocationListener lets initLocation register this activity itself as the
 * listener, so every fix from the location client arrives in onLocationChanged below.
 */
public class MyPandoraEntryActivity extends PandoraEntryActivity implements
        AMapLocationListener {
    /**
     * JSON payload for the news item being read. startParam creates it, endParam and backSaveLog
     * add duration and location to it, and endParam resets it to null.
     */
    private JSONObject data = null;
    /**
     * Form fields reused by every endParam submit; time, json_data and token are overwritten on
     * each call rather than rebuilt.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Id of the news item being tracked. While it is non-null, onPause and onResume record
     * timestamps, and endParam only submits when the id it receives equals this one.
     */
    private String newsId = null;
    /**
     * Epoch milliseconds: startTime is set in startParam, endTime in endParam or backSaveLog.
     * Reported duration is endTime - startTime minus the paused gaps.
     */
    private Long startTime = 0l, endTime = 0l;
    /**
     * submit_url from the startParam payload; when it is null or empty, neither endParam nor
     * backSaveLog sends or stores a log.
     */
    private String url = "";
    /**
     * Pause timestamps, paired by index with onResumeList so that resume[i] - pause[i] is one
     * period away from the screen. Both lists are created in initOther and cleared at the end of
     * endParam.
     */
    private List<Long> onPauseList = null;
    private List<Long> onResumeList = null;
    /**
     * Static value sent as the device_uuid header on every postData request.
     */
    public static String cid = "";
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationClientOption;
    /**
     * Static reference to the most recently created instance, set in onCreate. requestAdvert,
     * showFull, postData's headers and the 3000 message case read through it.
     */
    public static MyPandoraEntryActivity context;
    public static boolean isPlay = false;
    public static boolean isShowTips;
    private PostLog postLog;
    /**
     * News id of the last VR result submitted from onActivityResult; receiving the same id again
     * clears it instead of submitting twice.
     */
    private String vrNewsId = null;
    /**
     * First web view of the container, cached by getWebView; once non-null it is returned without
     * querying the SDK again.
     */
    public WebView web;
    /**
     * Created in initOther; it stays null until then, so anything that posts messages must run
     * after initOther.
     */
    public Handler handler = null;
    private Intent intent = null;
    private String pushData = null;
    /**
     * The "info" preferences and a single shared editor; keys used here are isAgree, advertInfo
     * and logData.
     */
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    /**
     * Gate checked in onLocationChanged before a fix is pushed into the page through
     * upWebLocation.
     */
    public Boolean isWeb = false;
    /**
     * Skip countdown of the advert dialog currently shown; cancelled on skip, on an advert click
     * and in onDestroy.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Adverts to show, each with image, action, residenceTime, startTime and endTime. It is filled
     * from the server response or the cache, and showFull may cut it down to one entry.
     */
    private JSONArray advertInfoArr = new JSONArray();
    /**
     * Set by whichever of the server response or the 1.5 s fallback in initOther runs first, so
     * getRandomAdvert is triggered only once per launch.
     */
    private boolean showAdvertTag = false;
    // 当前广告位
    private int advertPosition = 0;
    /**
     * Raw cached advert JSON as read from preferences in getRandomAdvert.
     */
    private String advertInfo = null;
    /**
     * Total countdown length in seconds. It defaults to 4, and showFull overwrites it with the sum
     * of each advert's residenceTime.
     */
    private int advertTime = 4;
    //广告显示图片集合
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Volley queue taken from MyApp in initOther; requests are silently dropped while it is null.
     */
    private RequestQueue queue;

    /**
     * 获取版本号
     *
     * @return
     */
    private int getReleaseVersion() {
        // Formats today as a yyMMdd number and adds one. Because it is plain integer addition, a
        // day part of 31 becomes 32 and does not roll into the next month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.CHINA);
        return Integer.parseInt(sdf.format(new Date())) + 1;
    }

    /**
     * 获取网络图片资源，缓存到本地
     */
    private void initImgCache() {
        // Sends the app id, then on a worker thread downloads every logoUrl found in
        // data[].cloudList[] and rewrites each to a local path. The results are queued on the
        // handler as message 1000.
        JSONObject imgCacheJson = new JSONObject();
        try {
            imgCacheJson.put("appInfoId", getString(R.string.app_info_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news.example/activities/appCloud/getAppCloudBySort", imgCacheJson,
                new NetworkUtil.RequestResponse() {

                    @Override
                    public void success(final String response) {
                        // A null or empty response is ignored. The work runs on ThreadManager's
                        // pool because HttpURLConnection may not run on the main thread (Android
                        // throws NetworkOnMainThreadException there).
                        if (response != null && !response.isEmpty()) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String appLogoPath = LocalPathUtil.getImagePath();
                                        if (getWebView() != null) {
                                            Message msg = Message.obtain();
                                            msg.what = 1000;
                                            msg.obj = response;
                                            // This first message 1000 carries the raw server text
                                            // and is queued before any download starts; a second
                                            // one with the rewritten JSON follows after the loops.
                                            handler.sendMessageDelayed(msg, 5000);

                                        }
                                        JSONObject jsonObject = new JSONObject(response);
                                        // When success is false, no downloads happen, but the
                                        // second message is still sent with the unchanged JSON.
                                        if (jsonObject.getBoolean("success")) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("cloudList");
                                                for (int j = 0; j < array.length(); j++) {
                                                    JSONObject obj = array.getJSONObject(j);//引擎启动图
                                                    String imgUrl = obj.getString("logoUrl");
                                                    if (imgUrl != null && !imgUrl.isEmpty()) {
                                                        try {
                                                            // Takes the text after the last slash as the file
                                                            // name, so a path ending in "/img/logo.png" gives
                                                            // "logo.png".
                                                            String url = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                                                            // Connection timeout is 5 s; no read timeout is set,
                                                            // so a stalled transfer blocks this pool thread.
                                                            HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                                                            conn.setConnectTimeout(5 * 1000);
                                                            conn.connect();
                                                            InputStream inputStream = conn.getInputStream();
                                                            File file = new File(url);
                                                            FileOutputStream fileOutputStream = new FileOutputStream(appLogoPath);
                                                            byte[] buffer = new byte[1024];
                                                            int len = 0;
                                                            // Copies in 1024-byte chunks until read returns 0 or
                                                            // -1.
                                                            while ((len = inputStream.read(buffer)) > 0) {
                                                                fileOutputStream.write(buffer, 0, len);
                                                            }
                                                            fileOutputStream.close();
                                                            inputStream.close();
                                                            // logoUrl becomes the local image directory plus the
                                                            // file name. The try/catch is per item, so one
                                                            // failed download keeps that entry's original URL
                                                            // and the loop continues.
                                                            obj.put("logoUrl", appLogoPath + url);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Sent only if the web view exists by now; the handler
                                        // delivers it 5 s later on the main thread.
                                        if (getWebView() != null) {
                                            Message msg = Message.obtain();
                                            msg.what = 1000;
                                            msg.obj = jsonObject.toString();
                                            handler.sendMessageDelayed(msg, 5000);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            ThreadManager.THREAD_POOL_EXECUTOR.execute(runnable);
                        }
                    }

                    @Override
                    public void error(String err) {

                    }
                });
    }

    /**
     * 设置图片资源
     *
     * @param imageView
     */
    private void setImg(ImageView imageView) {
        try {
            // optJSONObject returns null for an index past the end, which throws here and is
            // caught below. residenceTime defaults to 3 s, so a value of 5 gives a 5000 ms timer.
            final String url = advertInfoArr.optJSONObject(advertPosition).optString("image");
            int timer = advertInfoArr.optJSONObject(advertPosition).optInt(
                    "residenceTime", 3)
                    * 1000;
            // The first advert is loaded straight into the view. A .gif suffix goes through asGif
            // with the decoded resource cached on disk; other images use a normal load.
            if (advertPosition == 0) {
                if (url.endsWith("gif")) {
                    Glide.with(this).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
                } else {
                    Glide.with(this).load(url).into(imageView).clearOnDetach();
                }

            } else {
                // For later adverts the old image plays the exit animation, and only when it ends
                // is the new image loaded and the enter animation started.
                final Animation animationOut = AnimationUtils.loadAnimation(this,
                        R.anim.img_anmi_exit);
                final Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.img_anmi_in);
                // The listener is attached before startAnimation so the swap cannot miss the end
                // of the exit animation.
                animationOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation endedAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation endedAnimation) {
                        if (url.endsWith("gif")) {
                            Glide.with(MyPandoraEntryActivity.this).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
                        } else {
                            Glide.with(MyPandoraEntryActivity.this).load(url).into(imageView).clearOnDetach();
                        }
                        imageView.startAnimation(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation endedAnimation) {

                    }
                });
                // 开始执行退出动画
                imageView.startAnimation(animationOut);

            }
            // Re-runs this method after the timer to show the next advert. With 3 adverts the
            // chain shows positions 0, 1 and 2 and then stops, because 2 + 1 is not below 3.
            handler.postDelayed(() -> {
                // 只有处于位置小于返回就继续执行相同的方法
                if (advertPosition + 1 < advertInfoArr.length()) {
                    advertPosition += 1;
                    setImg(imageView);
                }
            }, timer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads push and deep-link data from the launching intent and builds the handler that
     * dispatches web-view calls and preference writes on the main thread. It then requests adverts
     * and arms the 1.5 s cached-advert fallback.
     */
    @SuppressLint({"MissingPermission", "HandlerLeak"})
    public void initOther() {
        //资讯推送消息调用
        intent = getIntent();
        // Push payload from the launching intent; onAppStart later forwards it to the page as
        // message 2 with arg1 set to 1.
        pushData = intent.getStringExtra("pushData");
        // The no-argument Handler binds to the looper of the creating thread. Since initOther runs
        // from onCreate, that is the main looper, so every case below may touch views and the web
        // view.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2://资讯推送消息调用
                        // A push that arrives before the web view exists is dropped, not retried.
                        if (getWebView() == null || msg == null || msg.obj == null) {
                            return;
                        }
                        String script = "";
                        if (msg.arg1 == 1) {
                            // arg1 equal to 1 calls appPush with 1 as the second argument, and any
                            // other value passes 2. The payload is turned into a JavaScript
                            // literal by toJsonLiteral first.
                            script = "appPush(" + PictureSelectActivity.toJsonLiteral(msg.obj.toString()) + ",1)";
                        } else {
                            script = "appPush(" + PictureSelectActivity.toJsonLiteral(msg.obj.toString()) + ",2)";
                        }
                        getWebView().evaluateJavascript(script, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });

                        break;
                    case 10://新闻tabber
                        if (getWebView() != null) {
                            // Runs once, 3 s after initOther, and only if the web view exists by
                            // then.
                            getWebView().evaluateJavascript("newsTabber()", null);
                        }
                        break;
                    case 100:
                        // 接收服务器返回信息保存到本地
                        editor.putString("advertInfo", msg.obj.toString());
                        editor.commit();
                        break;
                    case 101:
                        // 服务器没有返回广告时清除本地广告
                        editor.remove("advertInfo");
                        editor.commit();
                        break;
                    case 500:
                        //开启定位请求
                        initLocation();
                        break;
                    case 2000:
                        // 显示广告
                        showFull();
                        break;
                    case 3000:
                        //当用户通过url协议进行小程序唤醒时传值处理
                        if (getWebView() != null && msg != null && msg.obj != null && msg.obj.toString() != null) {
                            // Without a nativeToJS parameter the whole query string is passed to
                            // invitePage as a quoted JS string. With one, the value is decrypted
                            // by DesUtil.decodeStr, parsed as JSON with action and data, and
                            // window[action](data) is called.
                            String encryMiniPort = UrlUtils.getValueByParam(msg.obj.toString(), "nativeToJS");
                            if (encryMiniPort == null || encryMiniPort.isEmpty()) {
                                getWebView().evaluateJavascript("invitePage(" + JSONObject.quote(msg.obj.toString()) + ")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                            } else {
                                String decodeStr = UrlUtils.getValueByParam(msg.obj.toString(), "nativeToJS");
                                decodeStr = DesUtil.decodeStr(decodeStr);
                                // A decrypted value that is empty, not valid JSON, or missing
                                // action or data is caught and ignored.
                                try {
                                    if (decodeStr != null && !decodeStr.isEmpty()) {
                                        JSONObject jsonObject = new JSONObject(decodeStr);
                                        String action = jsonObject.getString("action");
                                        // Calls through the static context, which onCreate points
                                        // at the newest instance, rather than this handler's outer
                                        // instance.
                                        if (MyPandoraEntryActivity.context != null) {
                                            context.getWebView()
                                                    .evaluateJavascript(
                                                            "window[" + JSONObject.quote(action) + "]("
                                                                    + JSONObject.quote(jsonObject.getString("data"))
                                                                    + ")", null);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        break;
                }
            }
        };
        // Triggers the newsTabber page call 3 s after start-up.
        handler.sendEmptyMessageDelayed(10, 3000);
        // A deep-link query such as "a=1&nativeToJS=xyz" becomes message 3000 after 5 s. If the
        // web view still is not available then, the message is dropped.
        Uri uri = intent.getData();
        if (uri != null) {
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                Message message = Message.obtain();
                message.what = 3000;
                message.obj = query;
                handler.sendMessageDelayed(message, 5000);
            }
        }
        // The queue must be set before requestAdvert, which skips sending when it is null.
        queue = MyApp.getQueue();
        // Created here, so onPause and onResume must not add to them before initOther has run.
        onPauseList = new ArrayList<>();
        onResumeList = new ArrayList<>();
        requestAdvert();
        // 延迟后若广告尚未显示，则读取本地缓存的广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showAdvertTag) {
                    showAdvertTag = true;
                    getRandomAdvert();
                }
            }
        }, 1500);
    }


    /**
     * Wall-clock milliseconds captured in onCreate; onDestroy reports it in seconds along with the
     * session length.
     */
    private long appStartTime = 0l;

    /**
     * Called by the container when the hybrid app starts. A push payload from the launching intent
     * is sent to the page 5 s later as message 2 with arg1 set to 1.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void onAppStart(IApp app) {
        super.onAppStart(app);
        if (pushData != null && !pushData.isEmpty()) {
            LogUtils.e("pushData:" + pushData);
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = pushData;
            msg.arg1 = 1;
            handler.sendMessageDelayed(msg, 5000);
        }
        // Hashes the first signing certificate with SHA-1 and formats each byte as two uppercase
        // hex digits.
        try {
            PackageInfo packageInfo = MyPandoraEntryActivity.context.getPackageManager().
                    getPackageInfo(MyPandoraEntryActivity.context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature signature = packageInfo.signatures[0];
            byte[] signatureBytes = signature.toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(signatureBytes);
            // converting to string:
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // Integer.toHexString drops leading zeros, so byte 0x0A gives "A" and is padded to
                // "0A"; 0xFF & widens the signed byte first, so -1 becomes "FF" and not
                // "FFFFFFFF".
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the activity: portrait lock, static context, preferences, the handler and advert
     * request in initOther, an update check, and consent-gated logging and statistics.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When the app_info_id resource equals "24", FLAG_SECURE blocks screenshots and display on
        // non-secure screens.
        if (getString(R.string.app_info_id).equals("24")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Must come before initOther, because requestAdvert and handler case 3000 read the static
        // context.
        context = this;
        sharedPreferences = getSharedPreferences("info", MODE_PRIVATE);
        // Preferences and editor must exist before initOther, since requestAdvert reads isAgree
        // and the handler writes advertInfo through the editor.
        editor = sharedPreferences.edit();
        appStartTime = System.currentTimeMillis();
        initOther();
        // 检查更新
        UploadApk.getIns().uploadVersion(MyPandoraEntryActivity.this);
        // PostLog and start-up statistics are set up only after the stored isAgree flag is true;
        // otherwise getPostLog creates PostLog lazily on first use.
        if (sharedPreferences.getBoolean("isAgree", false)) {
            postLog = PostLog.getInstance();
            postLog.init();
            if (!TextUtils.isEmpty(pushData)) {
                // A non-empty push payload marks this launch with start source 2.
                getPostLog().setStart_source(2);
            }
            // Start-up statistics run only for app_info_id 516 or 18, and take the channel value
            // from the manifest meta-data.
            if (getString(R.string.app_info_id).equals("516") || getString(R.string.app_info_id).equals("18")) {
                Statistics2MainInit.appStart(ValueUtil.getMetaValue(MyPandoraEntryActivity.this, "UMENG_CHANNEL"));
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntentImpl(Intent intent) {
        super.onNewIntentImpl(intent);
    }

    /**
     * Builds the bottom-sheet menu with the given listener and icons. It is shown only while the
     * activity is not finishing, but is returned either way so the caller can keep or dismiss it.
     */
    private BottomCirTraDialog showDialog(BottomCirTraDialog.SelectDialogListener listener, List<Integer> iconIds) {
        // 菜单初始化
        BottomCirTraDialog menuDialog = new BottomCirTraDialog(this, R.style.ActionSheetDialogStyle, listener, iconIds);
        if (!this.isFinishing()) {
            menuDialog.show();
        }
        return menuDialog;
    }

    /**
     * Releases what this activity started: the advert countdown, the location client and the
     * floating view. For app_info_id 516 or 18 it also reports the session to statistics.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        FloatView.getInstance(MyPandoraEntryActivity.this).destroy();
        if (getString(R.string.app_info_id).equals("516") || getString(R.string.app_info_id).equals("18")) {
            // Both values are truncated to whole seconds by the int cast; a session of 95,500 ms
            // is reported as 95.
            Statistics2MainInit.appStop((int) (appStartTime / 1000L),
                    (int) ((System.currentTimeMillis() - appStartTime) / 1000L));
        }
    }


    /**
     * Resume timestamps are recorded only while a news item is tracked, so they pair with the
     * pause timestamps recorded during the same item.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.newsId != null) {
            onResumeList.add(new Date().getTime());
        }
    }

    /**
     * Each pause while a news item is tracked starts a period that endParam or backSaveLog
     * subtracts from the reading time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.newsId != null) {
            onPauseList.add(new Date().getTime());
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * An in-memory list that is already filled is shown as is. Otherwise the cached list is
     * filtered to entries whose window strictly contains now (in seconds) and whose image file
     * exists locally, and those are shown.
     */
    public void getRandomAdvert() {
        if (advertInfoArr != null && advertInfoArr.length() > 0) {
            handler.sendEmptyMessage(2000);
            return;
        }
        advertInfo = sharedPreferences.getString("advertInfo", null);
        if (advertInfo == null || advertInfo.isEmpty()) {
            return;
        }
        boolean exist = false;
        try {
            JSONObject jsonObject = new JSONObject(advertInfo);
            JSONArray data = jsonObject.getJSONArray("data");
            // Seconds, to match the stored startTime and endTime. With start 100 and end 200, now
            // = 150 keeps the entry, while now = 200 drops it because both tests are strict.
            Long now = System.currentTimeMillis() / 1000L;
            if (data != null && data.length() > 0) {
                JSONArray imgIf = new JSONArray();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    Long startTime = obj.getLong("startTime");
                    Long endTime = obj.getLong("endTime");
                    // The image must be a local file, so only adverts that the background download
                    // saved can come from the cache.
                    if (startTime < now && endTime > now && FileUtils.fileIsExists(obj.getString("image"))) {
                        imgIf.put(obj);
                        exist = true;
                    }
                }
                // If no entry qualifies, no dialog is shown and advertInfoArr is left as it was.
                if (exist) {
                    advertInfoArr = imgIf;
                    handler.sendEmptyMessage(2000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历广告数据
     *
     * @param advertData
     */
    public void getErgodicAdvert(String advertData) {
        // Returns at once on null or empty input; malformed JSON is caught and printed.
        if (advertData == null || advertData.isEmpty()) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONObject(advertData).getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj.getLong("startTime") < System.currentTimeMillis() / 1000L
                            && obj.getLong("endTime") != 0L) {
                        obj.getLong("endTime");
                        long now = System.currentTimeMillis() / 1000L;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is requested until the user has agreed (isAgree); in that case the fallback in
     * initOther only ever sees the cache.
     */
    public void requestAdvert() {
        if (sharedPreferences.getBoolean("isAgree", false) == false) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("appInfoId", context.getString(R.string.app_info_id));
            // The adsense id is sent as the fixed string "1".
            json.put("adsenseId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest advertRequest = new JsonObjectRequest(
                Request.Method.POST,
                "http://news.example/activities/advert/selectAdvert",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any errorCode other than "0" leaves both the cache and the list
                            // untouched. A missing errorCode throws, which the outer catch
                            // swallows.
                            if (response == null || !response.getString("errorCode").equals("0")) {
                                return;
                            }
                            // 清空被存储的无用广告数据
                            editor.remove("advertInfo");
                            editor.commit();
                            // 开始添加广告
                            JSONArray data = response.getJSONArray("data");
                            // The list is filled only while it is still empty; once the fallback
                            // has loaded cached adverts, the server ones only go to the cache.
                            if (advertInfoArr != null && advertInfoArr.length() == 0) {
                                Long now = System.currentTimeMillis() / 1000L;

                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        try {
                                            JSONObject obj = data.getJSONObject(i);
                                            Long startTime = TimeUtil.Date2TimeStamp(obj
                                                    .getString("startTime"));
                                            Long endTime = TimeUtil.Date2TimeStamp(obj
                                                    .getString("endTime"));
                                            // TimeUtil.Date2TimeStamp values are compared with now
                                            // in seconds. Only adverts already running are shown
                                            // now, with image pointing at the remote imgPath.
                                            if (startTime < now && endTime > now) {
                                                JSONObject ob = new JSONObject();
                                                ob.put("action", obj.getString("advertUrl"));
                                                ob.put("residenceTime",
                                                        obj.getInt("residenceTime"));
                                                ob.put("advertName",
                                                        obj.getString("advertName"));
                                                ob.put("startTime", startTime);
                                                ob.put("endTime", endTime);
                                                ob.put("image", obj.getString("imgPath"));
                                                advertInfoArr.put(ob);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // If the fallback already ran, the flag is true and adverts from
                                // this response are not shown this launch; they can appear on the
                                // next one from the cache.
                                if (!showAdvertTag) {
                                    showAdvertTag = true;
                                    getRandomAdvert();
                                }
                            }
                            // Background task: entries with endTime at or after now, or endTime 0,
                            // are downloaded through DownloadAdvert. Those it returns null for are
                            // left out, and the rest go to the handler as message 100 in the form
                            // {"data":[...]}.
                            Runnable runnable = () -> {
                                JSONArray arr = new JSONArray();
                                if (data != null && data.length() > 0) {
                                    try {
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject obj = data.getJSONObject(i);
                                            Long startTime = TimeUtil.Date2TimeStamp(obj
                                                    .getString("startTime"));
                                            Long endTime = TimeUtil.Date2TimeStamp(obj
                                                    .getString("endTime"));
                                            // 未过期的广告下载图片并在本地保存一份
                                            if (endTime >= System.currentTimeMillis() / 1000
                                                    || endTime == 0) {
                                                JSONObject ob = new JSONObject();
                                                ob.put("action", obj.getString("advertUrl"));
                                                ob.put("residenceTime",
                                                        obj.getInt("residenceTime"));
                                                ob.put("advertName",
                                                        obj.getString("advertName"));
                                                ob.put("startTime", startTime);
                                                ob.put("endTime", endTime);
                                                JSONObject downloaded =
                                                        DownloadAdvert.downloadAdvert(
                                                                context,
                                                                ob,
                                                                obj.getString("imgPath"));
                                                if (downloaded != null) {
                                                    arr.put(downloaded);
                                                }
                                            }
                                        }
                                        if (arr.length() > 0) {
                                            Message msg = Message.obtain();
                                            msg.what = 100;
                                            JSONObject obs = new JSONObject();
                                            obs.put("data", arr);
                                            msg.obj = obs.toString();
                                            // The preference write is handed to the main-thread
                                            // handler rather than done on this pool thread.
                                            handler.sendMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // An empty data array sends 101, which removes the cached
                                    // list.
                                    handler.sendEmptyMessage(101);
                                }
                            };
                            ThreadManager.THREAD_POOL_EXECUTOR.execute(runnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                //  服务错误回调
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 服务错误
                    }
                }) {
            // The JSON body is declared with these headers; there are no auth headers on this
            // request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        if (queue != null) {
            queue.add(advertRequest);
        }
    }

    /**
     * Posts the app id, the given code as userId and type -1. Both success and error callbacks are
     * empty, so the outcome is not checked.
     */
    public void inviterSubtract(String invitationCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("appInfoId", getString(R.string.app_info_id));
            json.put("userId", invitationCode);
            json.put("type", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news.example/activities/appDownLoad/addData", json, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String response) {

            }
            @Override
            public void error(String err) {

            }
        });
    }

    /**
     * Builds the full-screen advert dialog. It stacks one ImageView per advert with the first on
     * top, then runs a countdown that peels off the top image when the remaining time reaches the
     * combined time of the adverts still to come, and closes when the countdown ends.
     */
    public void showFull() {
        if (isFinishing()) {
            return;
        }
        // Uses the static context, which is this instance after onCreate.
        final Dialog dialog = new Dialog(context,
                R.style.Dialog_Fullscreen);
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //全屏
                window.getDecorView().setBackgroundColor(Color.BLACK);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                // On API 28 and above the window may draw into the display cutout along the short
                // edges, and content is laid out as if the status bar were hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.dialogWindowAnim);
            }
            View view = LayoutInflater.from(context).inflate(
                    R.layout.img_dialog, null);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Refers to the activity's own window, not the dialog's, and restores its
                    // alpha to fully opaque when the advert closes.
                    Window window = getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = 1f;
                    window.setAttributes(lp);
                }
            });
            dialog.show();
            RelativeLayout layout = view.findViewById(R.id.dialog_layout);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            // For app_info_id 50 only one random advert is kept. With 3 adverts, Math.random() * 3
            // cast to int gives an index from 0 to 2.
            if (getString(R.string.app_info_id).equals("50")) {
                if (advertInfoArr != null && advertInfoArr.length() > 1) {
                    advertInfoArr = new JSONArray().put(advertInfoArr.getJSONObject((int) (Math.random() * advertInfoArr.length())));
                }
            }
            if (advertInfoArr == null || advertInfoArr.length() <= 0) {
                //无广告资源
            } else {
                // The countdown length is the sum of residenceTime values, each defaulting to 3;
                // adverts of 3 and 5 seconds give 8.
                advertTime = 0;
                for (int i = 0; i < advertInfoArr.length(); i++) {
                    //设置图片时间
                    try {
                        JSONObject jsonObject = advertInfoArr.getJSONObject(i);
                        int residenceTime = jsonObject.optInt("residenceTime", 3);
                        advertTime += residenceTime;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //初始化广告图
                    initAdvertImg(i, dialog, layout);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                //逆序加载，使第一张图片位于最上层最先显示
                for (int i = imageViewList.size() - 1; i >= 0; i--) {
                    layout.addView(imageViewList.get(i), params);
                }
            }
            // The skip control cancels the countdown before dismissing, so onTick and onFinish do
            // not fire on a closed dialog.
            TextView advertClickTv = view.findViewById(R.id.click_tv);
            advertClickTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    dialog.dismiss();
                }
            });
            // Ticks once a second for advertTime seconds; with no adverts advertTime keeps its
            // default of 4, so the empty dialog still counts down.
            countDownTimer = new CountDownTimer(advertTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Whole seconds left, truncated; the first tick of an 8 s timer usually
                        // shows 7.
                        int secondsLeft = (int) (millisUntilFinished / 1000);
                        if (secondsLeft > 0 && advertClickTv != null) {
                            advertClickTv.setText("跳过 " + secondsLeft);
                        }
                        int time = 0;
                        //判断获取剩余时长
                        for (int position = advertPosition + 1; position < advertInfoArr.length(); position++) {
                            time += advertInfoArr.optJSONObject(position).optInt(
                                    "residenceTime", 2);
                        }
                        // Continuing the example: once secondsLeft drops to 5, advert 0 animates
                        // out and is hidden, revealing advert 1 underneath, and advertPosition
                        // moves to 1.
                        if (secondsLeft <= time) {
                            if (advertPosition + 1 < advertInfoArr.length()) {
                                final Animation animationOut = AnimationUtils.loadAnimation(context,
                                        R.anim.img_anmi_exit);
                                final Animation animation = AnimationUtils.loadAnimation(context,
                                        R.anim.img_anmi_in);
                                ImageView iv = imageViewList.get(advertPosition);
                                iv.startAnimation(animationOut);
                                animationOut.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Hidden only after the exit animation, so the next image
                                        // is already visible below it.
                                        iv.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                advertPosition += 1;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFinish() {
                    // Closes the dialog when the countdown ends, which also runs the dismiss
                    // listener.
                    dialog.dismiss();
                }
            };
            countDownTimer.start();


        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * 初始化广告图片
     *
     * @param index
     * @param dialog
     * @param layout
     */
    private void initAdvertImg(int index, Dialog dialog, RelativeLayout layout) {
        // Black background with the advert drawable as placeholder and error image. The image
        // source may be a local cached path or a remote URL, and the view is appended to
        // imageViewList.
        ImageView iv = new ImageView(this);
        iv.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        String url = advertInfoArr.optJSONObject(index).optString("image");
        if (url.endsWith("gif")) {
            Glide.with(this).asGif().load(url).placeholder(R.drawable.advert).error(R.drawable.advert).

                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv);
        } else {
            Glide.with(this).load(url).placeholder(R.drawable.advert).error(R.drawable.advert).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(iv);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Reads the action of the advert at advertPosition when tapped, which is the one
                // currently on top, not necessarily this view's index. An empty action ignores the
                // tap.
                String action =
                        advertInfoArr.optJSONObject(advertPosition).optString("action");
                if (action == null || action.isEmpty()) {
                    return;
                }
                // Opens the advert link in X5WebviewActivity with a white bar colour and an empty
                // title.
                Intent intent = new Intent(context,
                        X5WebviewActivity.class);
                intent.putExtra("url", action);
                intent.putExtra("color", "#ffffff");
                intent.putExtra("title", "");
                startActivity(intent);
                // The countdown is cancelled and the dialog closed only when a timer exists;
                // otherwise the dialog stays open behind the new activity.
                if (countDownTimer != null) {
                    // 启动跳转活动就停止广告展示定时器
                    countDownTimer.cancel();
                    dialog.dismiss();
                }
            }
        });
        imageViewList.add(iv);
    }

    /**
     * Accepts a fix only when the error code is 0 and both coordinates are non-zero. It stores
     * latitude and longitude in PostLog and fills country, province and city in turn while each is
     * non-empty.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            try {
                String errCode = "errorcode=" + aMapLocation.getErrorCode();
                String msgAmap = "lati=" + aMapLocation.getLatitude() + ",lont"
                        + aMapLocation.getLongitude();
                if (aMapLocation.getErrorCode() == 0
                        && aMapLocation.getLatitude() != 0
                        && aMapLocation.getLongitude() != 0) {
                    // Pushes the fix into the page only while isWeb is true.
                    if (isWeb) {
                        upWebLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), 0);
                        isWeb = true;
                    }
                    getPostLog().setLat(String.valueOf(aMapLocation.getLatitude()));
                    getPostLog().setLot(String.valueOf(aMapLocation.getLongitude()));
                    if (aMapLocation.getCountry() != null
                            && !aMapLocation.getCountry().isEmpty()) {
                        getPostLog().setCountry(aMapLocation.getCountry());
                        if (aMapLocation.getProvince() != null
                                && !aMapLocation.getProvince().isEmpty()) {
                            getPostLog().setProvince(aMapLocation.getProvince());
                            if (aMapLocation.getCity() != null
                                    && !aMapLocation.getCity().isEmpty()) {
                                getPostLog().setCity(aMapLocation.getCity());
                                // The client is stopped only when country, province and city are
                                // all present; until then it keeps reporting every 10 s.
                                locationClient.stopLocation();
                                locationClient.onDestroy();

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * native经纬度处理操作，及时向H5更新经纬度信息
     *
     * @param lat
     * @param lot
     * @param type
     */
    public void upWebLocation(double lat, double lot, int type) {
        // Wraps the values as {"params":{"type":0,"latitude":..,"longitude":..}} and calls
        // getPosition with that object literal, as long as the web view exists.
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("latitude", lat);
            params.put("longitude", lot);
            JSONObject json = new JSONObject();
            json.put("params", params);
            if (getWebView() != null) {
                getWebView().evaluateJavascript("getPosition(" + json.toString() + ")", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开启定位功能
     */
    public void initLocation() {
        // Builds a new client each call: high-accuracy, continuous updates every 10000 ms, with
        // this activity as listener. A failure is printed and location simply stays off.
        try {
            // 初始化client
            locationClient = new AMapLocationClient(this
                    .getApplicationContext());
            // 设置定位参数
            locationClientOption = new AMapLocationClientOption();
            locationClientOption.setInterval(10000);
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationClientOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClientOption.setOnceLocation(false);
            locationClient.setLocationOption(locationClientOption);
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates PostLog for code paths that run before, or without, the consent branch in
     * onCreate.
     */
    public PostLog getPostLog() {
        if (postLog == null) {
            postLog = PostLog.getInstance();
            postLog.init();
        }
        return postLog;
    }

    /**
     * 获取首页WebView，并移除系统注入的JS接口
     *
     * @return
     */
    public WebView getWebView() {
        // Takes the first web view the container reports, caches it in web and, the first time
        // only, removes three named JavaScript interfaces and turns off password saving. Returns
        // null until the container has created one.
        try {
            if (web == null && SDK.obtainAllIWebview() != null && SDK.obtainAllIWebview().size() > 0) {
                web = SDK.obtainAllIWebview().get(0).obtainWebview();
                web.removeJavascriptInterface("searchBoxJavaBridge_");
                web.removeJavascriptInterface("accessibility");
                web.removeJavascriptInterface("accessibilityTraversal");
                web.getSettings().setSavePassword(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return web;
    }

    /**
     * Returns false both when the path does not exist and when checking it throws, for example on
     * a null path.
     */
    public boolean fileIsExists(String path) {
        boolean exists;
        try {
            exists = new File(path).exists();
        } catch (Exception e) {
            return false;
        }
        if (!exists) {
            return false;
        }
        return true;
    }

    /**
     * Handles only requestCode 200 with resultCode 150 and a data extra. It submits the VR reading
     * payload with location fields, encrypted with the PostLog key and signed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode != 200 || resultCode != 150 || resultIntent == null
                || resultIntent.getStringExtra("data") == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            JSONObject json = new JSONObject(resultIntent.getStringExtra("data"));
            String vrId = json.getString("news_id");
            // 同一条VR新闻只提交一次
            if (vrNewsId != null && vrNewsId.equals(vrId)) {
                vrNewsId = null;
                return;
            }
            vrNewsId = vrId;
            String submitUrl = json.getString("submit_url");
            // Location fields are added only when non-empty; any error here is swallowed so the
            // submit still goes out.
            try {
                if (getPostLog().getLat() != null && getPostLog().getLat().equals("") == false) {
                    json.put("lat", getPostLog().getLat());
                }
                if (getPostLog().getLot() != null && getPostLog().getLot().equals("") == false) {
                    json.put("lot", getPostLog().getLot());
                }
                if (getPostLog().getCountry() != null && getPostLog().getCountry().equals("") == false) {
                    json.put("country", getPostLog().getCountry());
                }
                if (getPostLog().getProvince() != null && getPostLog().getProvince().equals("") == false) {
                    json.put("province", getPostLog().getProvince());
                }
                if (getPostLog().getCity() != null && getPostLog().getCity().equals("") == false) {
                    json.put("city", getPostLog().getCity());
                }
            } catch (Exception e) {
            }
            String time = String.valueOf(new Date().getTime());
            map.put("time", time);
            map.put("json_data", DesUtil.encrypt(json.toString(), getPostLog().getKey()));
            // token = MD5 of (encrypted json + time + key), using the same time string sent as the
            // time field.
            map.put("token", MD5Util
                    .string2MD5(DesUtil.encrypt(json.toString(), getPostLog().getKey()) + time
                            + getPostLog().getKey()));
            postData(submitUrl, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出时把未提交的阅读日志保存到本地
     */
    public void backSaveLog() {
        // Builds the same signed log as endParam but stores it under logData instead of sending
        // it; postData later removes it. Nothing is saved without url, data and newsId.
        endTime = new Date().getTime();
        if (url == null || url.equals("") || data == null || newsId == null) {
            return;
        }
        try {
            Long abandonTime = 0l;
            // Sums resume[i] - pause[i] over the resume list. A pause at 10,000 ms and a resume at
            // 25,000 ms subtract 15,000 ms.
            if (onPauseList != null && onPauseList.size() > 0 && onResumeList != null && onResumeList.size() > 0) {
                for (int i = 0; i < onResumeList.size(); i++) {
                    abandonTime += onResumeList.get(i) - onPauseList.get(i);
                }
            }
            data.put("duration", (endTime - startTime) - abandonTime);
            data.put("lt", endTime);
            if (getPostLog().getLat() != null && getPostLog().getLat().equals("") == false) {
                data.put("lat", getPostLog().getLat());
            }
            if (getPostLog().getLot() != null && getPostLog().getLot().equals("") == false) {
                data.put("lot", getPostLog().getLot());
            }
            if (getPostLog().getCountry() != null && getPostLog().getCountry().equals("") == false) {
                data.put("country", getPostLog().getCountry());
            }
            if (getPostLog().getProvince() != null && getPostLog().getProvince().equals("") == false) {
                data.put("province", getPostLog().getProvince());
            }
            if (getPostLog().getCity() != null && getPostLog().getCity().isEmpty() == false) {
                data.put("city", getPostLog().getCity());
            }
            String md5 = MD5Util
                    .string2MD5(DesUtil.encrypt(data.toString(), getPostLog().getKey()) + endTime
                            + getPostLog().getKey());
            JSONObject logData = new JSONObject();
            logData.put("time", String.valueOf(endTime));
            logData.put("json_data", DesUtil.encrypt(data.toString(), getPostLog().getKey()));
            // The token signs the encrypted json_data together with endTime and the key, matching
            // the time field stored alongside it.
            logData.put("token", md5);
            logData.put("submitUrl", url);
            editor.putString("logData", logData.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Submits the tracked item only when endNewsId matches the one from startParam, then clears
     * the tracking state so the next startParam starts fresh.
     */
    public void endParam(String endNewsId) {
        endTime = new Date().getTime();
        if (newsId != null && endNewsId != null && newsId.equals(endNewsId) && data != null) {
            try {
                Long abandonTime = 0l;
                // Loops over the pause list and reads the resume at the same index. Starting at 0
                // and ending at 60,000 ms with one 15,000 ms gap reports a duration of 45,000 ms.
                if (onPauseList != null && onPauseList.size() > 0) {
                    for (int i = 0; i < onPauseList.size(); i++) {
                        abandonTime += onResumeList.get(i) - onPauseList.get(i);
                    }
                }
                data.put("duration", (endTime - startTime) - abandonTime);
                data.put("lt", endTime);
                try {
                    if (getPostLog().getLat() != null && getPostLog().getLat().equals("") == false) {
                        data.put("lat", getPostLog().getLat());
                    }
                    if (getPostLog().getLot() != null && getPostLog().getLot().equals("") == false) {
                        data.put("lot", getPostLog().getLot());
                    }
                    if (getPostLog().getCountry() != null && getPostLog().getCountry().equals("") == false) {
                        data.put("country", getPostLog().getCountry());
                    }
                    if (getPostLog().getProvince() != null && getPostLog().getProvince().equals("") == false) {
                        data.put("province", getPostLog().getProvince());
                    }
                    if (getPostLog().getCity() != null && getPostLog().getCity().isEmpty() == false) {
                        data.put("city", getPostLog().getCity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // param is a field, so these three entries overwrite the ones from the previous
                // submit.
                param.put("time", String.valueOf(endTime));
                param.put("json_data", DesUtil.encrypt(data.toString(), getPostLog().getKey()));
                String md5 = MD5Util
                        .string2MD5(DesUtil.encrypt(data.toString(), getPostLog().getKey()) + endTime
                                + getPostLog().getKey());
                param.put("token", md5);
                // Returning here leaves the method before the reset below, so data, newsId and
                // both lists keep their values.
                if (url == null || url.equals("")) {
                    return;
                }
                postData(url, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after a submit or a non-matching id; either way tracking stops until the next
        // startParam.
        data = null;
        newsId = null;
        onResumeList.clear();
        onPauseList.clear();
    }


    /**
     * Starts tracking from the page's JSON. news_id and submit_url are required; if one is missing
     * the exception is caught, and fields set before it keep their new values.
     */
    public void startParam(String param) {
        try {
            startTime = new Date().getTime();
            data = new JSONObject(param);
            newsId = data.getString("news_id");
            url = data.getString("submit_url");
            // Device and session fields come from PostLog, and ft is the start time in
            // milliseconds.
            data.put("df", getPostLog().getDf());
            data.put("ov", getPostLog().getOv());
            data.put("lang", getPostLog().getLang());
            data.put("sw", getPostLog().getSw());
            data.put("sh", getPostLog().getSh());
            data.put("of", getPostLog().getOf());
            data.put("ef", getPostLog().getEf());
            data.put("u_cookie", getPostLog().getU_cookie());
            data.put("ft", startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendParams(String datas) {
    }

    /**
     * Walks from the last web view to the first, closing every one except index 0, which is
     * reloaded so the home page stays.
     */
    public void reLoad() {
        ArrayList<IWebview> allWebView = SDK.obtainAllIWebview();
        int count = allWebView.size();
        for (int i = count - 1; i >= 0; i--) {
            IWebview eachWebView = allWebView.get(i);
            // 尽量不要关闭首页WebView
            if (i == 0) {
                eachWebView.reload();
            } else {
                SDK.closeWebView(eachWebView);
            }
        }
    }

    public void postData(final String url, final Map<String, String> param) {
        final StringRequest stringRequest;
        // Any locally saved reading log is dropped before the request is sent, whether or not this
        // request succeeds.
        editor.remove("logData");
        editor.commit();
        // Form POST; the response and error callbacks only build a string and do nothing with the
        // result.
        stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg = "用户画像：" + url + ":" + response;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = "用户画像：" + url + ":" + error.getMessage();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //设置头信息
                Map<String, String> headers = new HashMap<String, String>();
                // Every log request carries the app id and the device id in cid as headers.
                headers.put("app_info_id", context.getString(R.string.app_info_id));
                headers.put("device_uuid", cid);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the body. The map is the caller's own object, so
                // for endParam it is the shared param field.
                return param;
            }
        };
        //添加到队列中
        if (queue != null) {
            queue.add(stringRequest);
        }
    }

}
