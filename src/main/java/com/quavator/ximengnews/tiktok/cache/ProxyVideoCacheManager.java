/*
 * Names the video-cache folder under the app cache directory, which PreloadManager shares, and
 * deletes its files.
 */
package com.quavator.ximengnews.tiktok.cache;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存目录：预加载的视频开头存放在应用缓存目录下的 video-cache 中
 */
public class ProxyVideoCacheManager {

    static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }

    /**
     * 删除所有缓存文件
     */
    public static boolean clearAllCache(Context context) {
        boolean deleted = true;
        File[] files = getCacheDir(context).listFiles();
        // Deletes only direct children; returns false if any delete fails, and true when listFiles
        // gives null.
        for (int i = 0; files != null && i < files.length; i++) {
            deleted &= files[i].delete();
        }
        return deleted;
    }
}
