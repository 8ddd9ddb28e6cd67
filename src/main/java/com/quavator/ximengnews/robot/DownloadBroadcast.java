/*
 * Reacts to DownloadManager broadcasts. A completed download opens the system installer on the APK
 * file given at construction. Any other action, such as a click on the download notification,
 * opens the system downloads list.
 */
package com.quavator.ximengnews.robot;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装包下载完成后安装；点击下载通知时打开下载列表
 */
public class DownloadBroadcast extends BroadcastReceiver {
    private final File apkFile;

    public DownloadBroadcast(File apkFile) {
        this.apkFile = apkFile;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open;
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            open = new Intent(Intent.ACTION_VIEW).setDataAndType(
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile),
                    "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            open = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        }
        // The receiver's context need not be an Activity, so FLAG_ACTIVITY_NEW_TASK is added to
        // allow starting one from it.
        context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
