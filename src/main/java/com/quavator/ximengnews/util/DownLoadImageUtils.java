/*
 * Saves an image by reusing DownloadAdvert with a throwaway JSON object and reading back its
 * "image" path; returns null when the download fails.
 */
package com.quavator.ximengnews.util;

import android.content.Context;

import org.json.JSONObject;

public class DownLoadImageUtils {

    /**
     * 下载图片到本地（在子线程调用），返回本地路径，失败返回 null
     */
    public static String downLoadImg(Context context, String url) {
        JSONObject image = DownloadAdvert.downloadAdvert(context, new JSONObject(), url);
        return image == null ? null : image.optString("image");
    }
}
