package com.quavator.ximengnews.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 视频处理进度对话框
 */
public class VideoUtils {

    public static ProgressDialog openProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setMessage("正在处理视频...");
        dialog.show();
        return dialog;
    }
}
