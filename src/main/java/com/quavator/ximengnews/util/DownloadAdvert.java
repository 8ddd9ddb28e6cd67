/*
 * Downloads one image into the app's image folder, once per URL, and records the local path on the
 * given advert object.
 */
package com.quavator.ximengnews.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAdvert {

    /**
     * 下载广告图片到本地（在子线程调用），成功时把本地路径写入 "image" 并返回该广告，失败返回 null
     */
    public static JSONObject downloadAdvert(Context context, JSONObject advert, String imgUrl) {
        // The file name is the URL's MD5 plus the URL's trailing extension: a URL ending in
        // photo.png gives ".png", while one ending in a query or with no final dot gives none.
        File file = new File(LocalPathUtil.getImagePath(), MD5Util.string2MD5(imgUrl) + imgUrl.replaceAll(".*?(\\.\\w+)?$", "$1"));
        try {
            // An existing file counts as already downloaded, so the network is skipped.
            if (!file.exists()) {
                HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                conn.setConnectTimeout(10000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // Writing to a .part file and renaming it afterwards means the final name exists
                // only for complete downloads.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[4096];
                    for (int len; (len = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, len);
                    }
                }
                if (!part.renameTo(file)) {
                    return null;
                }
            }
            // put returns the same advert, so the caller's own object is changed and returned.
            return advert.put("image", file.getAbsolutePath());
        } catch (java.io.IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
