/*
 * Turns calls that carry plain values or a JSON string into Android actions: starting app screens,
 * checking and requesting runtime permissions, sharing, switching push on or off, WeChat launches
 * and payments, statistics reports, and clearing cache or user data. Many methods return early on
 * a null Activity, check a permission, and then either show a TopCirTraDialog with a permission
 * request or build an Intent with extras and start the target screen. JSON parse failures are
 * caught and printed, so a malformed payload makes that call do nothing. Calls share state through
 * the "info" SharedPreferences file, the static MyPandoraEntryActivity.context instance, and a
 * lazily created Gson and FloatView. userInfo stores the user id and binds it as a push alias, and
 * loginOut unbinds it and removes it.
 */
package com.quavator.ximengnews;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.sdk2.statisticssdk.Statistics2MainInit;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.quavator.ximengnews.activity.EditActivity;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.activity.PictureSelectActivity;
import com.quavator.ximengnews.activity.RadioBroadcastActivity;
import com.quavator.ximengnews.activity.ShotActivity;
import com.quavator.ximengnews.activity.VideoPlayActivity;
import com.quavator.ximengnews.activity.X5WebviewActivity;
import com.quavator.ximengnews.bean.MyEventBean;
import com.quavator.ximengnews.bean.WebParamBean;
import com.quavator.ximengnews.location.LocationActivity;
import com.quavator.ximengnews.location.Mark1Activity;
import com.quavator.ximengnews.location.MarkActivity;
import com.quavator.ximengnews.robot.RobotActivity;
import com.quavator.ximengnews.util.FileUtils;
import com.quavator.ximengnews.util.LocalPathUtil;
import com.quavator.ximengnews.util.LogUtils;
import com.quavator.ximengnews.util.PostLog;
import com.quavator.ximengnews.util.ShareUtil;
import com.quavator.ximengnews.util.ToastUtil;
import com.quavator.ximengnews.util.ValueUtil;
import com.quavator.ximengnews.view.BottomCirTraDialog;
import com.quavator.ximengnews.view.FloatView;
import com.quavator.ximengnews.view.TopCirTraDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.handshoot.HandShootManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    /**
     * Handle to the "info" preferences file. Other methods reopen the same file through an
     * Activity, so the "isAgree", "locationAsked" and "userId" keys all live in one place.
     */
    private SharedPreferences sharedPreferences;

    private Activity context;

    /**
     * Created in the constructor. openVolunteer(Activity, String) recreates it if it is null
     * before deserializing WebParamBean.
     */
    private Gson gson = null;

    private JSONArray jsonArray = null;

    /**
     * The first construction while "isAgree" is false or absent writes true and starts app-wide
     * initialization. After that, later constructions skip the block for as long as the preference
     * survives. Clearing app data through exitApp removes the flag, so the block runs again on the
     * next start. Start-up statistics are reported only when the app_info_id resource is "516" or
     * "18", and the UMENG_CHANNEL meta-data value is passed as the channel.
     */
    public Helper() {
        gson = new Gson();
        if (sharedPreferences == null) {
            sharedPreferences = MyApp.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
            if (!sharedPreferences.getBoolean("isAgree", false)) {
                // commit() writes synchronously, so the flag is stored before init runs. If init
                // throws, this construction does not repeat the block later.
                sharedPreferences.edit().putBoolean("isAgree", true).commit();
                MyApp.getApplication().init();
                if (MyApp.getApplication().getString(R.string.app_info_id).equals("516") || MyApp.getApplication().getString(R.string.app_info_id).equals("18")) {
                    Statistics2MainInit.appStart(ValueUtil.getMetaValue(MyApp.getApplication(), "UMENG_CHANNEL"));
                }
            }
        }
    }

    /**
     * Obtained once through FloatView.getInstance on the first playNews call and reused by every
     * later call on this Helper.
     */
    private FloatView floatView;

    /**
     * Decodes value as Base64 (Base64.DEFAULT) and builds a string in the given charset. A null or
     * empty charset falls back to UTF-8. An unsupported charset name returns "". Malformed Base64
     * makes Base64.decode throw IllegalArgumentException, which is not caught here and reaches the
     * caller. openVolunteer catches it there.
     */
    private String base64Decode(String value, String encoding) {
        if (TextUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        byte[] decode = Base64.decode(value, Base64.DEFAULT);
        String result = "";
        try {
            result = new String(decode, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs the shell command "pm clear <packageName>", which wipes that package's data, including
     * SharedPreferences. It returns the started Process, or null if the command could not be
     * started.
     */
    public static Process clearAppUserData(String packageName) {
        return execRuntimeProcess("pm clear " + packageName);
    }

    /**
     * Starts cmd through Runtime.exec without waiting for it to finish. An IOException is printed
     * and returns null, so callers must allow for a null Process.
     */
    public static Process execRuntimeProcess(String cmd) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }

    public void VersionUpdate(Activity activity) {
        if (activity == null) {
            return;
        }
        this.context = activity;
    }

    /**
     * Forwards the column name to PostLog. The activity is checked only to decide whether to log.
     */
    public void accessModule(Activity activity, String columnName) {
        if (activity == null) {
            return;
        }
        PostLog.getInstance().accessModule(columnName);
    }

    public void appBack(Activity activity) {
        if (activity == null) {
            return;
        }
        // false means the task is moved to the back only when this activity is the task root.
        // Otherwise nothing happens.
        activity.moveTaskToBack(false);
    }

    /**
     * Returns false for a null context or an empty package name. GET_UNINSTALLED_PACKAGES also
     * matches packages uninstalled with their data kept, so such a package also counts as present.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes the files directory and the cache directory, then the apps directory only when
     * LocalPathUtil reports one. getCache measures the same set of paths.
     */
    public void clearCache() {
        FileUtils.deleteDir(new File(LocalPathUtil.getFilesPath()));
        FileUtils.deleteDir(new File(LocalPathUtil.getCachePath()));
        String appsPath = LocalPathUtil.getAppsPath();
        if (appsPath != null) {
            FileUtils.deleteDir(new File(appsPath));
        }
    }

    public void clearUserInfo() {
        HandShootManager.getInstance().clearUserInfo();
    }

    public void closePush(Activity activity) {
        if (activity == null) {
            return;
        }
        PushManager.getInstance().turnOffPush(activity);
    }

    public void endParam(String param) {
        MyPandoraEntryActivity activity = MyPandoraEntryActivity.context;
        if (activity != null) {
            activity.endParam(param);
        }
    }

    /**
     * Clears this app's own data through "pm clear", which wipes stored preferences such as
     * "isAgree" and "userId". The returned Process is not awaited.
     */
    public void exitApp() {
        clearAppUserData(MyApp.getApplication().getPackageName());
    }

    /**
     * Adds the sizes FileUtils reports for the files, cache and apps paths. The apps path is
     * counted only when it is non-null. The float sum is returned as text, for example 1.5f + 2.0f
     * becomes "3.5".
     */
    public String getCache() {
        float cache = FileUtils.getCacheSize(LocalPathUtil.getFilesPath()) + FileUtils.getCacheSize(LocalPathUtil.getCachePath());
        String appsPath = LocalPathUtil.getAppsPath();
        if (appsPath != null) {
            cache += FileUtils.getCacheSize(appsPath);
        }
        return String.valueOf(cache);
    }

    /**
     * Without fine location permission it always shows the TopCirTraDialog and then picks one
     * path. If the permission was asked before and the system no longer offers a rationale (the
     * user chose not to be asked again), it shows an alert with a button that opens this app's
     * settings page. Otherwise it records "locationAsked" and requests the permission with code 1.
     * With the permission granted it sends message 500 to the main activity's handler. Both paths
     * end by setting isWeb on MyPandoraEntryActivity.context.
     */
    public void getLocationState(Activity activity) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.ACCESS_FINE_LOCATION).show();
            //问过一次且不再提示时，只能到设置里授权
            SharedPreferences sharedPreferences = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
            // "locationAsked" is false on the very first call, so the first call always goes to
            // the permission request branch and never shows the settings alert.
            if (sharedPreferences.getBoolean("locationAsked", false) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(activity)
                        .setTitle("权限提醒：")
                        .setMessage("请到设置里边手动授权位置信息权限")
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);//普通跳转
                                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(localIntent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).show();
            } else {
                // The flag is stored before the request so that a later call can tell a refused
                // prompt from one that was never shown.
                sharedPreferences.edit().putBoolean("locationAsked", true).apply();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            MyPandoraEntryActivity.context.handler.sendEmptyMessage(500);
        }
        MyPandoraEntryActivity.context.isWeb = true;
    }

    /**
     * Reads the default display's metrics. The value can leave out system decoration such as the
     * navigation bar. Returns 0 for a null context.
     */
    public int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    public int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * Requests fine location with code 1 when it is missing, so the caller has to call again after
     * the grant. With the permission granted it passes mapData unchanged to Mark1Activity as the
     * "data" extra.
     */
    public void jfLocation(Activity activity, String mapData) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.ACCESS_FINE_LOCATION).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            Intent intent = new Intent(activity, Mark1Activity.class);
            intent.putExtra("data", mapData);
            activity.startActivity(intent);
        }
    }

    public void jump(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RobotActivity.class);
        activity.startActivity(intent);
    }

    /**
     * selectType 0 opens the camera screen, which needs the camera and then the audio permission.
     * Each call requests at most one missing permission, so the capture screen starts only on a
     * call made after both are granted. Every other selectType opens the picture picker after the
     * write-storage permission. The picker limits the selection to 1 when selectType is 2 and to
     * numder otherwise. localVideoTime plays no part in this overload.
     */
    public void jump2(Activity activity, int numder, int type, int selectType, int recordVideoTime, int localVideoTime) {
        if (activity == null) {
            return;
        }
        if (selectType == 0) {
            // selectType 0: shoot with the camera
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.CAMERA).show();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.RECORD_AUDIO).show();
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    Intent intent = new Intent(activity, ShotActivity.class);
                    intent.putExtra("recordVideoTime", recordVideoTime);
                    intent.putExtra("type", type);
                    intent.putExtra("number", numder);
                    // Started for result with request code 102, so the caller's onActivityResult
                    // has to handle 102 to receive the capture. The picker below is started
                    // without a result.
                    activity.startActivityForResult(intent, 102);
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                Intent intent = new Intent(activity, PictureSelectActivity.class);
                if (selectType == 2) {
                    intent.putExtra("number", 1);
                } else {
                    intent.putExtra("number", numder);
                }
                intent.putExtra("type", type);
                intent.putExtra("selectType", selectType);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Behaves like jfLocation, but the JSON goes to LocationActivity under the "jsonData" extra.
     */
    public void locationActivity(Activity activity, String mapData) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.ACCESS_FINE_LOCATION).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            Intent intent = new Intent(activity, LocationActivity.class);
            intent.putExtra("jsonData", mapData);
            activity.startActivity(intent);
        }
    }

    /**
     * Undoes userInfo. It unbinds the stored "userId" as a push alias and removes the key. When no
     * id is stored, nothing happens. activity must be non-null, because it is dereferenced at
     * once.
     */
    public void loginOut(Activity activity) {
        LogUtils.i("退出登录");
        SharedPreferences sharedPreferences = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        if (!TextUtils.isEmpty(userId)) {
            PushManager.getInstance().unBindAlias(activity, userId, true);
            sharedPreferences.edit().remove("userId").commit();
        }
    }

    //去打开其他的app
    public void openApp(Context context, String packageName) {
        // The launcher activity's class name is copied from the package's launch intent into an
        // explicit MAIN/LAUNCHER intent. NEW_TASK is needed because context may not be an
        // Activity. If the package is not installed, getLaunchIntentForPackage returns null,
        // getComponent then throws, and the catch shows the install prompt instead.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            String clazzName = intent.getComponent().getClassName();
            Intent mainIntent = new Intent();
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, clazzName);
            mainIntent.setComponent(cn);
            context.startActivity(mainIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "请安装客户端");
        }
    }

    /**
     * Launches a fixed package by its launch intent. If the package is missing, the null intent
     * makes startActivity throw, and the catch shows a toast asking the user to install the
     * client.
     */
    public void openDY(Activity context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.aweme");
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(context, "请安装抖音客户端");
            e.printStackTrace();
        }
    }

    public void openFloatVideo(Activity activity, String videoUrl) {
        MyApp.getApplication().openFloatVideo(activity, videoUrl);
    }

    /**
     * Parses values for userName, userAvatar, userId and mobile, then updates the HandShoot user.
     * A missing key or bad JSON skips only the update. The home screen opens in either case.
     */
    public void openHandShoot(Activity activity, String values) {
        try {
            JSONObject json = new JSONObject(values);
            HandShootManager.getInstance().updateUserInfo(activity, json.getString("userName"), json.getString("userAvatar")
                    , json.getString("userId"), json.getString("mobile"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HandShootManager.getInstance().openHome(activity);
    }

    public void openPush(Activity activity) {
        if (activity == null) {
            return;
        }
        PushManager.getInstance().turnOnPush(activity);
    }

    /**
     * Starts the web screen with url, color and title as extras. The other openVolunteer overloads
     * add callBack, a userId string, or the full WebParamBean set.
     */
    public void openVolunteer(Activity activity, String url, String color, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, X5WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("color", color);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Expects JSON with "id" (the mini-program user name) and "url" (its path). getString throws
     * when either key is missing, so the launch is skipped. An empty path leaves req.path unset,
     * so the mini-program opens at its default page. The release type is used.
     * openWeChatAppletDebug differs only in asking for the preview type.
     */
    public void openWeChatApplet(Activity context, String params) {
        if (context == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String userName = jsonObject.getString("id");
            String path = jsonObject.getString("url");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // 填小程序原始id
            if (path != null && !path.isEmpty()) {
                req.path = path;
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // 可选打开 开发版，体验版和正式版
            IWXAPI api = WXAPIFactory.createWXAPI(context, ValueUtil.getMetaValue(context, "WX_APPID"));
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as openWeChatApplet except that it sets MINIPROGRAM_TYPE_PREVIEW.
     */
    public void openWeChatAppletDebug(Activity context, String params) {
        if (context == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String userName = jsonObject.getString("id");
            String path = jsonObject.getString("url");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // 填小程序原始id
            if (path != null && !path.isEmpty()) {
                req.path = path;
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
            // 可选打开 开发版，体验版和正式版
            IWXAPI api = WXAPIFactory.createWXAPI(context, ValueUtil.getMetaValue(context, "WX_APPID"));
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void operationRecordsLogs(Activity activity, String name) {
        if (activity == null) {
            return;
        }
        PostLog.getInstance().operationRecordsLogs(name);
    }

    /**
     * params must hold an int "state". 1 replays with the whole params string passed to FloatView,
     * 2 pauses, 3 resumes, and any other value does nothing. Bad JSON or a missing "state" is
     * caught and ignored. The FloatView is fetched from the first activity given and kept for
     * later calls.
     */
    public void playNews(Activity activity, String params) {
        if (floatView == null) {
            floatView = FloatView.getInstance(activity);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            int state = jsonObject.getInt("state");
            // This is a separate if, not part of the chain below, but state 1 matches neither 2
            // nor 3, so exactly one action runs.
            if (state == 1) {
                floatView.mediaRePlay(params);
            }
            if (state == 2) {
                floatView.mediaPause();
            } else if (state == 3) {
                floatView.mediaPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playVideo(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("videoUrl", url);
        activity.startActivity(intent);
    }

    /**
     * Like playVideo, but also passes coverImg as the "coverImgPath" extra for the player.
     */
    public void playVideo1(Activity activity, String url, String coverImg) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("videoUrl", url);
        intent.putExtra("coverImgPath", coverImg);
        activity.startActivity(intent);
    }

    public void quit(Activity activity) {
        activity.finish();
    }

    /**
     * Asks the main activity to reload, starts MyPandoraEntry, then ends the whole process with
     * System.exit(0). The new activity therefore starts in a fresh process, and any code after
     * this call in the caller never runs.
     */
    public void reStart(Activity activity) {
        if (activity == null) {
            return;
        }
        MyPandoraEntryActivity mainActivity = MyPandoraEntryActivity.context;
        if (mainActivity != null) {
            mainActivity.reLoad();
        }
        activity.startActivity(new Intent(activity, MyPandoraEntry.class));
        System.exit(0);
    }

    /**
     * Only shows the TopCirTraDialog when the camera permission is missing. It makes no system
     * request, unlike requestWriteExternal.
     */
    public void requestCamera(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.CAMERA).show();
        }
    }

    public void requestReadExternalStorage(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.READ_EXTERNAL_STORAGE).show();
        }
    }

    public void requestWriteExternal(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * With the camera permission granted it opens the QR scanner for result with code 1000.
     * Otherwise it requests the permission with code 1, and the caller must scan again after the
     * grant.
     */
    public void scan(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.CAMERA).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1000);
        }
    }

    /**
     * The dialog receives the list [1, 2, 4], and the clicked position picks the share type from
     * it. For example, position 2 shares with type 4. params is parsed only on click and must hold
     * "title", "des" and "url". A missing key is caught, and that click shares nothing. The dialog
     * is not shown if the activity is already finishing.
     */
    public void share(Activity activity, String params) {
        List<Integer> shareTypes = new ArrayList<Integer>();
        shareTypes.add(1);
        shareTypes.add(2);
        shareTypes.add(4);
        Dialog selectDialog = new BottomCirTraDialog(activity, R.style.ActionSheetDialogStyle, new BottomCirTraDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String shareTitle = jsonObject.getString("title");
                    String shareContent = jsonObject.getString("des");
                    String sharePortraitUrl = jsonObject.getString("url");
                    ShareUtil.share(activity, shareTypes.get(position), shareTitle, shareContent, "", sharePortraitUrl, "", null, "PNG");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, shareTypes);
        if (!activity.isFinishing()) {
            selectDialog.show();
        }
    }

    /**
     * qqType 1 shares to QQ, and any other value shares to Qzone.
     */
    public void shareToQQ(Activity activity, String title, String content, String url, String imgUrl, int qqType) {
        if (activity == null) {
            return;
        }
        if (qqType == 1) {
            ShareUtil.qqShare(activity, title, content, imgUrl, url);
        } else {
            ShareUtil.qzoneShare(activity, title, content, imgUrl, url);
        }
    }

    public void startEditor(Activity activity, String imgUrl) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("data", imgUrl);
        activity.startActivity(intent);
    }

    public void startParam(String param) {
        MyPandoraEntryActivity activity = MyPandoraEntryActivity.context;
        if (activity != null) {
            activity.startParam(param);
        }
    }

    /**
     * Expects JSON {"action": ..., "data": {...}}. Nothing happens unless action is non-empty and
     * data is a JSON object. Each known action passes fields from data to the matching statistics
     * call. optString and optInt yield "" and 0 for missing fields. Some recognized actions such
     * as "appStart" or "tvPlay" trigger nothing. "weixinLogin" posts data as a MyEventBean on the
     * default EventBus instead of reporting it. Any exception is caught and printed.
     */
    public void statistics(Activity activity, String jsonString) {
        if (jsonString != null) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonString);
                String action = jsonObj.optString("action");
                if (!jsonObj.isNull("data")) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (!TextUtils.isEmpty(action) && data != null) {
                        // Login and logout share appLogin and differ only in the second argument:
                        // 1 for "LS_login", 2 for "LS_logout".
                        if (action.equals("LS_login")) {
                            Statistics2MainInit.appLogin(data.optString("autoId"), 1);
                        } else if (action.equals("LS_logout")) {
                            Statistics2MainInit.appLogin(data.optString("autoId"), 2);
                        } else if (action.equals("newsInfoVisit")) {
                        } else if (action.equals("appStart")) {
                        } else if (action.equals("appStop")) {
                        } else if (action.equals("LS_newsInfoCollect")) {
                            Statistics2MainInit.newsInfoCollect(data.optString("userId"), data.optString("sourceId"), data.optString("sourceName"), data.optString("sourceType"), data.optBoolean("isCollect"));
                        } else if (action.equals("LS_commentaryLog")) {
                            Statistics2MainInit.commentaryLog(data.optString("userId"), data.optString("sourceId"), data.optString("sourceName"), data.optString("commentDetail"), data.optString("sourceType"));
                        } else if (action.equals("LS_shareLog")) {
                            // shareType has to be numeric text. For example "3" passes 3, while ""
                            // or "abc" throws NumberFormatException, which the outer catch
                            // absorbs, so nothing is reported.
                            Statistics2MainInit.shareLog(data.optString("userId"), data.optString("sourceId"), data.optString("sourceName"), Integer.valueOf(data.optString("shareType")), data.optString("sourceType"));
                        } else if (action.equals("LS_thumbsUpLog")) {
                            Statistics2MainInit.thumbsUpLog(data.optString("userId"), data.optString("sourceId"), data.optString("sourceName"), data.optBoolean("isLike") ? 1 : 0, data.optString("sourceType"));
                        } else if (action.equals("LS_newsVideoPlay")) {
                            Statistics2MainInit.newsVideoPlay(data.optString("userId"), data.optString("sourceId"), data.optString("sourceName"), data.optInt("contentLength"), data.optBoolean("isComplete"));
                        } else if (action.equals("LS_searchLog")) {
                            Statistics2MainInit.searchLog(data.optString("userId"), data.optString("content"));
                        } else if (action.equals("tvPlay")) {
                        } else if (action.equals("livePlay")) {
                        } else if (action.equals("LS_reportLog")) {
                            Statistics2MainInit.reportLog(data.optString("userId"), data.optString("sourceId"), data.optString("content"), data.optString("title"), data.optString("sourceType"));
                        } else if (action.equals("LS_pageInfoVisit")) {
                            // The data field "action" is a separate boolean from the outer action
                            // name. true is sent as "0" and false or missing as "1".
                            Statistics2MainInit.pageInfoVisit(data.optString("userId"), data.optString("sourceId"), data.optString("sourceName"), data.optInt("timeLength"), Integer.valueOf(data.optInt("operateType")), Integer.valueOf(data.optInt("isHome")), data.optBoolean("action") ? "0" : "1", data.optString("sourceType"), data.optString("sourcePage"), data.optString("pChannel"));
                        } else if (action.equals("weixinLogin")) {
                            EventBus.getDefault().post(new MyEventBean(data.toString()));
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * params is parsed as an integer type. 1 and 2 both start MarkActivity with that type, and any
     * other number does nothing. Without fine location it only requests the permission with code
     * 1.
     */
    public void switchPlace(Activity activity, String params) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.ACCESS_FINE_LOCATION).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            Intent intent = new Intent(activity, MarkActivity.class);
            int type = Integer.valueOf(params);
            intent.putExtra("type", type);
            if (type == 1) {
                activity.startActivity(intent);
            } else if (type == 2) {
                activity.startActivity(intent);
            }
        }
    }

    public void toFM(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RadioBroadcastActivity.class);
        activity.startActivity(intent);
    }

    public void useLogByAppName(Activity activity, String name) {
        PostLog.getInstance().operationLog(name);
    }

    /**
     * Reads "autoId" from the user JSON. When it is non-empty, it stores the value as "userId" in
     * the "info" preferences and binds it as the push alias. loginOut later reads that same key to
     * unbind. An empty or missing autoId leaves both untouched.
     */
    public void userInfo(Activity activity, String name) {
        LogUtils.i("用户信息:" + name);
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject(name);
            String autoId = jsonObject.optString("autoId");
            if (!TextUtils.isEmpty(autoId)) {
                sharedPreferences.edit().putString("userId", autoId).commit();
                PushManager.getInstance().bindAlias(activity, autoId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WeChat app id comes from the WX_APPID meta-data entry and is registered before sending.
     * payParams must contain appid, partnerid, prepayid, package, noncestr, timestamp and sign.
     * Any missing key throws before sendReq, so no payment request is sent.
     */
    public void wxPayMent(Context context, String payParams) {
        if (context == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, ValueUtil.getMetaValue(context, "WX_APPID"));
        api.registerApp(ValueUtil.getMetaValue(context, "WX_APPID"));

        PayReq req = new PayReq();
        try {
            JSONObject jsonObject = new JSONObject(payParams);
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.packageValue = jsonObject.getString("package");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with a "url" key. A missing key or bad JSON is caught, and no player starts.
     */
    public void playVideo1(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(url);
            String videoUrl = jsonObject.getString("url");
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always opens the picture picker after the write-storage permission, passing numder and type
     * unchanged.
     */
    public void jump2(Activity activity, int numder, int type) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(activity, PictureSelectActivity.class);
            intent.putExtra("number", numder);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens LocationActivity without the "jsonData" extra once fine location is granted.
     */
    public void locationActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.ACCESS_FINE_LOCATION).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            Intent intent = new Intent(activity, LocationActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Adds callBack to the extras of the basic web-screen launch.
     */
    public void openVolunteer(Activity activity, String url, String color, String title, String callBack) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, X5WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("color", color);
        intent.putExtra("title", title);
        intent.putExtra("callBack", callBack);
        activity.startActivity(intent);
    }

    /**
     * userId is sent as a string extra, so for example 42 becomes "42".
     */
    public void openVolunteer(Activity activity, String url, String color, String title, int userId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, X5WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("color", color);
        intent.putExtra("title", title);
        intent.putExtra("userId", "" + userId);
        activity.startActivity(intent);
    }

    /**
     * Deserializes WebParamBean from params. If the url begins with the special event prefix, it
     * looks for a "wenge" query value, decodes it from Base64 into JSON, and, when the JSON's
     * action is "openApp" with a non-empty data.androidOpenApp, opens that app and returns without
     * showing the web page. Every other case starts X5WebviewActivity with the bean's fields as
     * extras. Any exception, including a null bean from empty params, skips the whole call.
     */
    public void openVolunteer(Activity activity, String params) {
        if (activity == null) {
            return;
        }
        if (gson == null) {
            gson = new Gson();
        }
        try {
            WebParamBean webParamBean = gson.fromJson(params, WebParamBean.class);
            if (webParamBean.getUrl()!=null&&webParamBean.getUrl().startsWith("http://wengeeventprocessing")) {
                URL originURL = new URL(webParamBean.getUrl());             //原始url
                String query = originURL.getQuery();
                // A URL without a query gives an empty array, so the special branch falls through
                // to the normal web launch.
                String[] strings = query == null ? new String[0] : query.split("&");
                if (strings != null && strings.length > 0) {
                    Map<String,String> maps = new HashMap<>();
                    for (String string : strings) {
                        // Each pair is split on "=" and URL-decoded. A key without "=" maps to "".
                        // For example "a=1&b" gives {a: "1", b: ""}. A repeated key keeps its last
                        // value.
                        String[] values = string.split("=");
                        maps.put(URLDecoder.decode(values[0], "UTF-8"), values.length > 1 ? URLDecoder.decode(values[1], "UTF-8") : "");
                    }
                    if(!TextUtils.isEmpty(maps.get("wenge"))) {
                        String wengeKey = "wenge";
                        String wengeValue = maps.get(wengeKey);
                        LogUtils.i("wengeKey:"+wengeKey+"------wengeValue:"+wengeValue);
                        String base64Decode = base64Decode(maps.get(wengeKey), "UTF-8");
                        if (!TextUtils.isEmpty(base64Decode)) {
                            JSONObject jsonObject = new JSONObject(base64Decode);
                            String action = jsonObject.optString("action");
                            if (null != action && action.equals("openApp")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // data is read without a null check. If the decoded JSON has no
                                // "data" object, the resulting exception is caught below, and
                                // neither the app nor the page opens.
                                String androidOpenApp = data.optString("androidOpenApp");
                                if (!TextUtils.isEmpty(androidOpenApp)) {
                                    openApp(activity, androidOpenApp);
                                    return;
                                }

                            }
                        }
                    }
                }
            }
            // Optional string fields are added only when non-null. zkwgShareUrl and shareTitle
            // also have to be non-empty. interactionTime, customContent and titleNotUpdate are
            // always put, so the web screen receives them even when they are unset.
            Intent intent = new Intent(activity, X5WebviewActivity.class);
            if (webParamBean.getTitle() != null) {
                intent.putExtra("title", webParamBean.getTitle());
            }
            if (webParamBean.getDes() != null) {
                intent.putExtra("des", webParamBean.getDes());
            }
            if (webParamBean.getUrl() != null) {
                intent.putExtra("url", webParamBean.getUrl());
            }
            if (webParamBean.getColor() != null) {
                intent.putExtra("color", webParamBean.getColor());
            }
            if (webParamBean.getUserId() != null) {
                intent.putExtra("userId", webParamBean.getUserId());
            }
            if (webParamBean.getCallback() != null) {
                intent.putExtra("callBack", webParamBean.getCallback());
            }
            if (webParamBean.getCookie() != null) {
                intent.putExtra("cookie", webParamBean.getCookie());
            }
            if (webParamBean.getToken() != null) {
                intent.putExtra("token", webParamBean.getToken());
            }
            if (webParamBean.getImages() != null) {
                intent.putExtra("thumb", webParamBean.getImages());
            }
            intent.putExtra("interactionTime", webParamBean.getInteractionTime());
            if (webParamBean.getPagePath() != null) {
                intent.putExtra("pagePath", webParamBean.getPagePath());
            }
            if (webParamBean.getZkwgShareUrl() != null && !webParamBean.getZkwgShareUrl().isEmpty()) {
                intent.putExtra("zkwgShareUrl", webParamBean.getZkwgShareUrl());
            }
            if (webParamBean.getShareTitle() != null && !webParamBean.getShareTitle().isEmpty()) {
                intent.putExtra("shareTitle", webParamBean.getShareTitle());
            }
            // deleteShareParmas is passed as its toString() text and skipped when that text is
            // empty.
            if(webParamBean.getDeleteShareParmas()!=null&&!webParamBean.getDeleteShareParmas().toString().isEmpty()) {
                intent.putExtra("deleteShareParmas", webParamBean.getDeleteShareParmas().toString());
            }
            intent.putExtra("customContent", webParamBean.getCustomContent());
            intent.putExtra("titleNotUpdate", webParamBean.getTitleNotUpdate());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON form of the six-argument jump2. "numder", "type", "selectType",
     * "recordVideoTime" and "localVideoTime" are required, and a missing one throws and skips the
     * call. "cameraType" defaults to -1, and "pagePath" stays null when missing. The path is also
     * passed to the capture and picker screens.
     */
    public void jump2(Activity activity, String params) {
		LogUtils.i("jump2:"+params);
        if (activity == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            int numder = jsonObject.getInt("numder");
            int type = jsonObject.getInt("type");
            int selectType = jsonObject.getInt("selectType");
            int recordVideoTime = jsonObject.getInt("recordVideoTime");
            int localVideoTime = jsonObject.getInt("localVideoTime");
            // cameraType
            int cameraType = jsonObject.optInt("cameraType", -1);
            // pagePath
            String pagePath = null;
            try {
                pagePath = jsonObject.getString("pagePath");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectType == 0) {
                // selectType 0: shoot with the camera
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.CAMERA).show();
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // cameraType 1 lets the capture screen start even without the audio
                        // permission. Any other value requests audio first, so for example
                        // cameraType -1 needs a second call after the grant.
                        if (cameraType == 1) {

                            Intent intent = new Intent(activity, ShotActivity.class);
                            intent.putExtra("recordVideoTime", recordVideoTime);
                            intent.putExtra("type", type);
                            intent.putExtra("number", numder);
                            intent.putExtra("pagePath", pagePath);
                            activity.startActivityForResult(intent, 102);
                        } else {
                            new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.RECORD_AUDIO).show();
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        }
                    } else {
                        Intent intent = new Intent(activity, ShotActivity.class);
                        intent.putExtra("recordVideoTime", recordVideoTime);
                        intent.putExtra("type", type);
                        intent.putExtra("number", numder);
                        intent.putExtra("pagePath", pagePath);
                        activity.startActivityForResult(intent, 102);
                    }
                }
            } else {
                // The gallery path needs both storage permissions and asks for them one at a time,
                // write first. The picker opens only on a call made after both are granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    new TopCirTraDialog(activity, R.style.ActionTopDialogStyle, Manifest.permission.READ_EXTERNAL_STORAGE).show();
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    Intent intent = new Intent(activity, PictureSelectActivity.class);
                    if (selectType == 2) {
                        intent.putExtra("number", 1);
                    } else {
                        intent.putExtra("number", numder);
                    }
                    intent.putExtra("type", type);
                    intent.putExtra("selectType", selectType);
                    intent.putExtra("pagePath", pagePath);
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playAudio(Activity activity, String url) {

    }

}
