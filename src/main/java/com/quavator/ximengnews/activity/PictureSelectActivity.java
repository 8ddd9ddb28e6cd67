/*
 * Opens a media picker for images, video or audio according to the launch extras, uploads what the
 * user picks, and hands the server's reply back either as an activity result or by running a
 * JavaScript function in a hybrid webview. onCreate calls init, which reads the extras and builds
 * the dialogs and a main-thread Handler, then initSelect, which launches the picker; the picker
 * answers in onActivityResult. Uploads run on a thread pool and report mostly by posting numbered
 * messages to the Handler, which shows or dismisses dialogs, reopens the picker or, on message
 * 200, delivers the reply through setData and finishes. Video is first re-encoded with FFmpeg by
 * compressVideo before upload.
 */
package com.quavator.ximengnews.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.pictureSelect.PictureSelectorUtils;
import com.quavator.ximengnews.util.LocalPathUtil;
import com.quavator.ximengnews.util.StatusBarFontUtil;
import com.quavator.ximengnews.util.ThreadManager;
import com.quavator.ximengnews.util.UploadUtils;
import com.quavator.ximengnews.util.VideoUtils;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：(图片选择Activity)
 */

public class PictureSelectActivity extends FragmentActivity {

    /**
     * Request codes passed to the picker; onActivityResult switches on them to tell an image,
     * video or audio selection apart.
     */
    public static final int picRequestCode = 1000;


    public static final int videoRequestCode = 2000;

    public static final int audioRequestCode = 3000;


    private Handler handler = null;
    private AlertDialog dialog = null;
    private AlertDialog failDialog = null;
    /**
     * Maximum number of items the image or audio picker allows; read from the "number" extra,
     * default 9.
     */
    private int number = 9;
    /**
     * Launch mode from the "type" extra: 2, 3, 4 and 5 fix the picker kind and how the reply is
     * returned, while 0 and 1 pick by selectType and report to a webview script.
     */
    private int type = 0;
    private int selectType = 1;//1:图片，2:视频，3:音频
    /**
     * Written by the image upload task; one failed file leaves it false, so that run never posts
     * the combined result message.
     */
    private Boolean uploadSucceeded = true;
    /**
     * The launching intent, reused as the result intent in setData so the reply extras are added
     * to it.
     */
    private Intent intent = null;
    /**
     * Created on message 401 and cancelled by the FFmpeg callbacks; null until the first video
     * compression.
     */
    private ProgressDialog mProgressDialog;
    private boolean isEnablePreviewAudio = false;

    private String pagePath;//选择图片的页面路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏顶部标题栏
        ActionBar actionBar = this.getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        //指定应用禁止截屏
        if(this.getString(R.string.app_info_id).equals("24")){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        //设置状态栏字体模式
        StatusBarFontUtil.setStatusBarMode(this, true, R.color.background);


        // init must run first: initSelect and every later callback rely on the extras, dialogs and
        // handler it sets up.
        init();
        initSelect();
    }


    private void init() {
        // Audio preview is switched on for every OS release string except exactly "10".
        if (!Build.VERSION.RELEASE.equals("10")){
            isEnablePreviewAudio = true;
        }
        intent = getIntent();
        number = intent.getIntExtra("number", 9);
        type = intent.getIntExtra("type", 0);
        pagePath = intent.getStringExtra("pagePath");
        selectType = intent.getIntExtra("selectType", 1);
        // Non-cancelable uploading dialog; message 202 shows it and message 400 appends the
        // progress text.
        dialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("提示:").setMessage("上传中...").create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Retry path: confirming the failure dialog reopens the picker instead of closing the
        // activity.
        failDialog = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                failDialog.dismiss();
                initSelect();
            }
        }).setTitle("提示:").setMessage("上传失败,请重试").create();
        failDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Created during onCreate, so it handles messages on the main thread, letting worker
        // threads drive the dialogs by posting codes.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Success: the server reply goes to setData, then the dialog closes and the
                    // activity finishes.
                    case 200:
                        String data = msg.obj.toString();
                        setData(data);
                        dialog.dismiss();
                        finish();
                        break;
                    case 201:
                        dialog.dismiss();
                        break;

                    // Guarded so the repeated 202 messages, one per image in the upload loop, do
                    // not re-show an already open dialog.
                    case 202:
                        if (!dialog.isShowing()){
                            dialog.show();
                        }
                        break;
                    case 300:
                        failDialog.setMessage("上传失败,请重试");
                        failDialog.show();
                        break;
                    // Opens the compression progress dialog that onProgress updates.
                    case 401:
                        mProgressDialog = VideoUtils.openProgressDialog(PictureSelectActivity.this);
                        break;
                    // Sent when compression is cancelled, reopening the picker.
                    case 405:
                        initSelect();
                        break;

                    // msg.obj holds a counter such as "2/5", so the dialog reads "上传中...2/5".
                    case 400:
                        dialog.setMessage("上传中..." + msg.obj.toString());
                        break;
                }
            }

        };

    }

    private void initSelect() {

        // Types 2, 3 and 5 open the image picker capped at number, type 4 opens the video picker,
        // and types 0 and 1 choose by selectType; any other type opens nothing.
        if (type == 2) {
            PictureSelectorUtils.pictureSelectImg(this, true, 1, number, picRequestCode);
        } else if (type == 4) {
            PictureSelectorUtils.pictureSelectVideo(this, 180, 1, 180, videoRequestCode);
        } else if (type == 3) {
            PictureSelectorUtils.pictureSelectImg(this, true, 1, number, picRequestCode);
        } else if (type == 5) {
            PictureSelectorUtils.pictureSelectImg(this, true, 1, number, picRequestCode);
        } else if (type==1 || type==0){

            if (selectType==1){ //图片选择
                PictureSelectorUtils.pictureSelectImg(this, true, 1, number, picRequestCode);
            } else if (selectType==2){ //视频选择
                PictureSelectorUtils.pictureSelectVideo(this, 180, 1, 180, videoRequestCode);
            } else if (selectType==3){//音频选择
                PictureSelectorUtils.pictureSelectAudio(this, 1, number, audioRequestCode);
            }
        }



    }


    /**
     * Delivers a successful server reply; data is the raw JSON text carried by message 200.
     */
    private void setData(String data) {
        // Types 2 and 3 return only the first URL of the reply's "data" array as the imgPath
        // extra; if parsing fails the activity still finishes, with no result set here.
        if (type == 2 || type == 3) {
            try {
                JSONObject json = new JSONObject(data);
                String imgPath = json.getJSONArray("data").get(0).toString();

                intent.putExtra("imgPath", imgPath);
                setResult(RESULT_OK, intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        } else if (type == 4) {
            intent.putExtra("videoInfo", data);
            setResult(RESULT_OK, intent);
            finish();
        } else {  //返回给自定义组件使用
            // The reply is embedded in script source, so it is first turned into a literal that
            // can be pasted in as a JavaScript argument.
            String jsonData = toJsonLiteral(data);
            // Without a pagePath the script runs in the webview held by
            // MyPandoraEntryActivity.context, and nothing runs if that context or its webview is
            // null.
            if (TextUtils.isEmpty(pagePath)) {
                //判断是否有DCLoud容器
                if (MyPandoraEntryActivity.context != null && MyPandoraEntryActivity.context.getWebView() != null) {
                    // Example: for type 0 with selectType 1 the script is
                    // getImgs({"status":true,"data":[...]},1); type 1 calls WZImgBoxs with the
                    // same arguments, and other types call nothing.
                    if (type == 0 || type == 5) {
                        MyPandoraEntryActivity.context.getWebView().evaluateJavascript("getImgs(" + jsonData + "," + selectType + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    } else if (type == 1) {
                        MyPandoraEntryActivity.context.getWebView().evaluateJavascript("WZImgBoxs(" + jsonData + "," + selectType + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                }

            } else { //在页面路径匹配的webview中执行JS脚本
                // With a pagePath only the first webview whose full URL ends with that path
                // receives the script; the loop stops there.
                ArrayList<IWebview> list = SDK.obtainAllIWebview();
                if (type == 0 || type == 5) {
                    for (IWebview iWebview : list) {
                        if (iWebview.obtainFullUrl().endsWith(pagePath)) {
                            iWebview.executeScript("javascript:getImgs(" + jsonData + "," + selectType + ")");
                            break;
                        }
                    }
                } else if (type == 1) {
                    for (IWebview iWebview : list) {
                        if (iWebview.obtainFullUrl().endsWith(pagePath)) {
                            iWebview.executeScript("javascript:WZImgBoxs(" + jsonData + "," + selectType + ")");
                            break;
                        }
                    }
                }
            }


        }
    }


    /**
     * Produces a JavaScript-safe literal: valid JSON object text is re-serialized, anything else
     * becomes a quoted JSON string, so abc becomes "abc".
     */
    static String toJsonLiteral(String data) {
        String json;
        try {
            json = new JSONObject(data).toString();
        } catch (JSONException e) {
            json = JSONObject.quote(data);
        }
        // U+2028 and U+2029 are legal inside JSON strings but end a line in older JavaScript
        // source, so they are escaped to keep the evaluated script parseable.
        return json.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }


    //视频压缩
    public void compressVideo(final String srcPath) {
        // Posted rather than run directly, so mProgressDialog may still be null when early FFmpeg
        // callbacks arrive, which the null checks below allow for.
        handler.sendEmptyMessage(401);
        // A timestamped name keeps each run's compressed output file distinct.
        String destPath = LocalPathUtil.getVideoPath() + System.currentTimeMillis() + ".mp4";
        // Re-encodes to H.264 with libx264 at about 2097 kbit/s and 30 frames per second using the
        // superfast preset; -y overwrites an existing output file.
        String[] commandLine = {"ffmpeg", "-y", "-i", srcPath, "-b", "2097k", "-r", "30", "-vcodec", "libx264", "-preset", "superfast", destPath};
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandLine).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
                if (mProgressDialog != null)
                    mProgressDialog.cancel();
                // Cancelling reopens the picker through message 405.
                handler.sendEmptyMessage(405);
            }

            @Override
            public void onError(String message) {
                if (mProgressDialog != null)
                    mProgressDialog.cancel();
                // An error shows the failure dialog directly; its button reopens the picker.
                failDialog.setMessage("处理失败，请重试");
                failDialog.show();
            }

            @Override
            public void onFinish() {
                if (mProgressDialog != null)
                    mProgressDialog.cancel();
                Message msg = Message.obtain();
                // Shows the upload dialog before the upload task is queued.
                msg.what = 202;
                handler.sendMessage(msg);

                Runnable uploadTask = new Runnable() {

                    @Override
                    public void run() {
                        String response = UploadUtils.uploadFile("https://uploads.example/activities/activities/videoUpload", destPath, new File(destPath), handler);
                        // The compressed copy is deleted right after the upload call, whether or
                        // not it succeeded.
                        deleteFiles(destPath);
                        Message msg = Message.obtain();
                        // Only a non-empty reply whose success field is true leads to message 200
                        // carrying the reply; a false flag, a missing field or unparseable text
                        // gives 300.
                        if (response != null && !response.isEmpty()) { //有返回结果
                            try {
                                JSONObject json = new JSONObject(response);
                                Boolean success = json.getBoolean("success");
                                if (success != null && success) {
                                    msg.what = 200;
                                    msg.obj = response;
                                } else {
                                    msg.what = 300;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = 300;
                            }
                        } else {
                            msg.what = 300;
                        }
                        handler.sendMessage(msg);
                    }
                };
                ThreadManager.THREAD_POOL_EXECUTOR.execute(uploadTask);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress(progress);
                    mProgressDialog.setMessage("正在处理视频...");
                }
            }
        });

    }


    //删除文件
    public void deleteFiles(String path) {
        File file = new File(path);
        // Deletes only a regular file; a missing path or a directory is left alone.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is read before resultCode is checked, so a null or empty list finishes the
        // activity with no result whatever the code.
        final List<LocalMedia> images = PictureSelector.obtainSelectorList(data);
        final JSONArray arr = new JSONArray();
        final JSONObject object = new JSONObject();
        if (images == null || images.size() == 0) {
            finish();
            return;
        }

        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case picRequestCode: //图片上传
                        Runnable uploadTask = new Runnable() {

                            @Override
                            public void run() {
                                // Uploads the images one at a time in picker order, so the URL
                                // array keeps the same order as the selection.
                                int i = 0;
                                for (i = 0; i < images.size(); i++) {
                                    String path;
                                    // Path choice: the available path, else the plain path, and an
                                    // empty value or content: URI falls back to the real file
                                    // path; a cropped path then overrides it and a compressed path
                                    // overrides both. Example: a cropped and compressed image
                                    // uploads the compressed file.
                                    path = images.get(i).getAvailablePath();
                                    if (path == null || path.isEmpty()) {
                                        path = images.get(i).getPath();
                                    }

                                    if (TextUtils.isEmpty(path) || path.startsWith("content:")) {
                                        path = images.get(i).getRealPath();
                                    }

                                    // Posted for each image; the 202 guard in the handler keeps
                                    // the single dialog open.
                                    handler.sendEmptyMessage(202);
                                    try {
                                        String compressPath = images.get(i).getCompressPath();
                                        String cutPath = images.get(i).getCutPath();
                                        if (cutPath != null && !cutPath.isEmpty()){
                                            path = cutPath;
                                        }

                                        if (compressPath != null && !compressPath.equals("")){
                                            path = compressPath;
                                        }

                                        // Type 5 uploads to a separate endpoint and every other
                                        // type to the shared file upload endpoint; this call
                                        // passes null where the audio and video uploads pass the
                                        // handler.
                                        String response = UploadUtils.uploadFile(type==5?"https://cloud-uploads.example/newEra/new/era/file/upload":"https://uploads.example/activities/activities/fileUpload", path, new File(path), null);
                                        Message msg = Message.obtain();
                                        if (response != null && !response.isEmpty()) { //有返回结果
                                            JSONObject json = new JSONObject(response);
                                            Boolean success = json.getBoolean("success");
                                            if (success != null && success) {
                                                msg.what = 400;
                                                // The counter is 1-based: after the first of three
                                                // images it reads "1/3".
                                                msg.obj = (i + 1) + "/" + images.size();
                                                handler.sendMessage(msg);
                                                JSONArray array = json.getJSONArray("data");
                                                String imgUrl = array.getString(0);
                                                arr.put(imgUrl);
                                                uploadSucceeded = true;
                                            } else {
                                                // A failed image stops the loop; URLs already
                                                // uploaded are dropped because no 200 message is
                                                // sent.
                                                handler.sendEmptyMessage(201);
                                                handler.sendEmptyMessage(300);
                                                uploadSucceeded = false;
                                                break;
                                            }
                                        } else {
                                            handler.sendEmptyMessage(300);
                                            uploadSucceeded = false;
                                            break;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(201);
                                        handler.sendEmptyMessage(300);
                                        uploadSucceeded = false;
                                        break;
                                    }
                                }

                                // The combined result has the form
                                // {"status":true,"data":[url1,url2,...]} and reaches setData
                                // through message 200.
                                if (uploadSucceeded) {
                                    try {
                                        object.put("status", true);
                                        object.put("data", arr);
                                        Message msg = Message.obtain();
                                        msg.what = 200;
                                        msg.obj = object.toString();
                                        handler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        ThreadManager.THREAD_POOL_EXECUTOR.execute(uploadTask);
                        break;
                    case videoRequestCode: //视频上传
                        // Only the first selected video is used; its real path is preferred,
                        // falling back to the plain path.
                        LocalMedia localMedia = images.get(0);
                        String videoPath = localMedia.getRealPath();
                        if (TextUtils.isEmpty(videoPath)) {
                            videoPath = localMedia.getPath();
                        }
                        compressVideo(videoPath);
                        break;
                    case audioRequestCode:  //音频上传
                        Runnable uploadTaskAudio = new Runnable() {

                            @Override
                            public void run() {
                                String path;

                                // Audio prefers the real path, then the available path, then the
                                // plain path; if all are empty the activity finishes without
                                // uploading.
                                path = images.get(0).getRealPath();
                                if (path == null || path.isEmpty()) {
                                    path = images.get(0).getAvailablePath();
                                }

                                if (path == null || path.isEmpty()) {
                                    path = images.get(0).getPath();
                                }
                                if (path == null || path.isEmpty()) {
                                    finish();
                                    return;
                                }

                                Message msg = Message.obtain();
                                //显示上传对话框
                                msg.what = 202;
                                handler.sendMessage(msg);
                                String response = UploadUtils.uploadFile("https://uploads.example/activities/activities/fileUpload", path, new File(path), handler);
                                msg = Message.obtain();
                                if (response != null && !response.isEmpty()) { //有返回结果
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        Boolean success = json.getBoolean("success");
                                        if (success != null && success) {
                                            msg.what = 200;
                                            msg.obj = response;
                                        } else {
                                            msg.what = 300;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        msg.what = 300;
                                    }
                                } else {
                                    msg.what = 300;
                                }
                                handler.sendMessage(msg);
                            }
                        };
                        ThreadManager.THREAD_POOL_EXECUTOR.execute(uploadTaskAudio);
                        break;
                }
                break;

            // Cancelled or other results end the activity without setting a result.
            default: //取消或其他结果
                finish();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing both dialogs here keeps them from leaking their windows when the activity
        // goes away while one is showing.
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
        if (failDialog != null)
            failDialog.dismiss();
    }
}
