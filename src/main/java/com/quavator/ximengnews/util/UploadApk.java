/*
 * Checks a server for a newer app version and offers to download it. uploadVersion stores the
 * Context and calls update, which posts this app's info id and reads the first version record.
 * When VersionUtil ranks the installed version name below the server's, initOther shows a dialog
 * with the notes and the versions. The download button enqueues the package link with
 * DownloadManager and registers a DownloadBroadcast for the target file; the close button, hidden
 * for forced updates, dismisses the dialog. The fields are filled by update's callback and then
 * read by the dialog and the download.
 */
package com.quavator.ximengnews.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.quavator.ximengnews.MyApp;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.bean.UpBean;
import com.quavator.ximengnews.robot.DownloadBroadcast;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadApk {

    /**
     * Created and registered by each successful download call; it holds the downloaded file.
     */
    private DownloadBroadcast mDownloadBroadcast;
    /**
     * Package link from the server record; the download button passes it to download.
     */
    private String apkPath;
    private Context context;
    private int newVersionCode = 0;
    private String newVersionName = "";
    private String intro = "";
    private ProgressDialog mProgressDialog;
    /**
     * Static and initialised to an empty string; nothing in this class writes it again.
     */
    private static String DownLoadUrl = "";

    private String appVersion;

    /**
     * Each call returns a new, unconfigured instance; uploadVersion must be called on it before
     * any of its other instance methods.
     */
    public static UploadApk getIns() {

        return new UploadApk();
    }


    /**
     * 获取应用的版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        // Falls back to 1 if the package manager cannot find this app.
        int versionCode = 1;
        try {
            versionCode = MyApp.getApplication().getPackageManager().getPackageInfo(MyApp.getApplication().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用的版本名称
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName() {
        PackageManager manager = MyApp.getApplication().getPackageManager();
        // Returns an empty string if the package lookup fails.
        String name = "";

        try {
            PackageInfo info = manager.getPackageInfo(MyApp.getApplication().getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    private AlertDialog updateDialog;

    private void initOther(boolean isForce, boolean isSupportHouTaiDown) {
        // The dialog cannot be cancelled by tapping outside it or pressing back, so only its
        // buttons close it.
        updateDialog = new AlertDialog.Builder(context).setCancelable(false).create();
        Window window = updateDialog.getWindow();
        // show() runs before setContentView so that the custom layout replaces the default alert
        // content created when the dialog is shown; the views are then looked up through the
        // window.
        updateDialog.show();
        updateDialog.setContentView(R.layout.layout_app_updata);
        TextView tv_app_updata_one = window.findViewById(R.id.tv_app_updata_one);
        TextView tv_app_updata_two = window.findViewById(R.id.tv_app_updata_two);
        TextView tv_app_updata_three = window.findViewById(R.id.tv_app_updata_three);
        TextView tv_app_updata_four = window.findViewById(R.id.tv_app_updata_four);
        TextView tv_app_updata_five = window.findViewById(R.id.tv_app_updata_five);
        tv_app_updata_two.setText("当前版本" + getVersionName() + "，最新版本" + newVersionName);
        tv_app_updata_three.setText(intro);

        tv_app_updata_five.setVisibility(isForce ? View.GONE : View.VISIBLE);
        // For a forced update the close button is hidden, and the download button gets 36 dp side
        // margins and a 9 dp bottom margin.
        if (isForce) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_app_updata_four.getLayoutParams();
            layoutParams.setMargins(dp2px(context, 36), 0, dp2px(context, 36), dp2px(context, 9));
            tv_app_updata_four.setLayoutParams(layoutParams);
        }
        tv_app_updata_four.setOnClickListener(v -> startBackgroundDownload(UploadApk.this, tv_app_updata_four, v));
        tv_app_updata_five.setOnClickListener(v -> dismissUpdateDialog(UploadApk.this, v));
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void onDownloadClick(TextView button, View clicked) {
        // The button text changes and the button is disabled only if enqueueing succeeded, so
        // after a failure the user can tap it again.
        if (download(apkPath)) {
            button.setText("后台下载中，请稍后...");
            button.setEnabled(false);
        }
    }

    private void onCloseClick(View clicked) {
        updateDialog.dismiss();
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 9 dp gives 24.75 + 0.5, which is truncated to
     * 25.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    private void update() {
        PackageManager mPackageManager = context.getPackageManager();
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);


            // appVersion stays null if the lookup fails, and it is still passed to compareVersion
            // later.
            appVersion = mPackageInfo.versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        JSONObject mJson = new JSONObject();
        try {
            mJson.put("appInfoId", context.getString(R.string.app_info_id));
            mJson.put("type", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("https://updates.example/activities/appVerson/getAppVersion", mJson, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String str) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(str);
                    // A missing errorCode throws a JSONException and ends the callback without
                    // showing anything.
                    String errorCode = jsonObject.getString("errorCode");

                    if (errorCode != null && errorCode.equals("0")) {
                        UpBean info = gson.fromJson(str, UpBean.class);
                        if (info == null) {
                            return;
                        }
                        try {
                            List<UpBean.DataBean> data = info.getData();
                            // Only the first record is read; an empty list throws and is caught
                            // below, so no dialog appears.
                            UpBean.DataBean dataBean = data.get(0);
                            if (dataBean == null) {
                                return;
                            }
                            String serverVersion = dataBean.getAppVersion();
                            apkPath = dataBean.getAppPath();
                            intro = dataBean.getNote();
                            newVersionName = dataBean.getAppVersion();
                            String isUpdate = dataBean.getIsUpdate();
                            boolean isForce = isUpdate != null && isUpdate.equals("1");
                            Integer isHouTaiDown = dataBean.getIsLoading();
                            boolean isSupportHouTaiDown = isHouTaiDown != null && isHouTaiDown == 1;
                            // The dialog appears only when compareVersion returns exactly -1;
                            // equal or newer installed versions show nothing.
                            if (VersionUtil.compareVersion(appVersion, serverVersion) == -1) {
                                initOther(isForce, isSupportHouTaiDown);
                                updateDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network errors are ignored, so the user sees no prompt and no message.
            @Override
            public void error(String error) {

            }
        });


    }

    public boolean download(String url) {
        try {
            // The package is always saved as "dl" in the app's external downloads directory; an
            // earlier file there is deleted first, so the File handed to DownloadBroadcast is the
            // fresh download.
            String path = "dl";
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("安装包下载");
            request.setMimeType("application/vnd.android.package-archive");
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), path);
            if (file.exists()) {
                file.delete();
            }
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, path);
            manager.enqueue(request);
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            intentFilter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            mDownloadBroadcast = new DownloadBroadcast(file);
            // A new receiver is registered on every successful call, with no permission and no
            // handler.
            context.registerReceiver(mDownloadBroadcast, intentFilter, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void uploadVersion(Context context) {
        this.context = context;
        update();
    }

    /**
     * Both click helpers report the tapped view to AutoTrackerAgent before delegating to the
     * instance handler.
     */
    static void dismissUpdateDialog(UploadApk apk, View clicked) {
        AutoTrackerAgent.onViewClick(clicked);
        apk.onCloseClick(clicked);
    }

    static void startBackgroundDownload(UploadApk apk, TextView button, View clicked) {
        AutoTrackerAgent.onViewClick(clicked);
        apk.onDownloadClick(button, clicked);
    }

}
