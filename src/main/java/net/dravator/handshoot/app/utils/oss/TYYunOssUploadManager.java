/*
 * Uploads local files one at a time on a new background thread, streaming each to a freshly named
 * object URL with HTTP PUT. Progress, the result list or the first failure is posted through the
 * main-thread Handler. init must set the bucket before uploadFile, which reads it once when
 * called, so a later init does not affect an upload already started. A call ends with one
 * onSuccess, or with one onError for an IOException or runtime exception. An empty path list
 * succeeds with an empty list.
 */
package net.dravator.handshoot.app.utils.oss;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.dravator.handshoot.app.utils.FileUtils;
import net.dravator.handshoot.mvp.ui.widgets.upload.OssBucket;

/**
 * 天翼云对象存储上传：每个文件依次 HTTP PUT 到 bucket，在后台线程上传，回调在主线程
 */
public class TYYunOssUploadManager {
    private static TYYunOssUploadManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OssBucket bucket;

    public static synchronized TYYunOssUploadManager getInstance() {
        if (instance == null) {
            instance = new TYYunOssUploadManager();
        }
        return instance;
    }

    public void init(OssBucket bucket) {
        this.bucket = bucket;
    }

    public void uploadFile(List<String> localPaths, UploadListener listener) {
        final OssBucket target = bucket;
        new Thread(() -> {
            try {
                // Byte counts of all files are summed first so overall progress has a fixed
                // denominator; a missing file counts as 0 bytes here.
                long total = 0;
                for (String path : localPaths) {
                    total += new File(path).length();
                }
                long loaded = 0;
                List<OssUploadResult> results = new ArrayList<>();
                for (String path : localPaths) {
                    File file = new File(path);
                    String name = file.getName();
                    // The object URL is endpoint/bucket/[dir/] followed by a random UUID and the
                    // original extension, so "clip.mp4" becomes <uuid>.mp4. A name without a dot
                    // gets no extension.
                    String url = target.getEndpoint() + "/" + target.getBucketName() + "/"
                            + (target.getDir() == null ? "" : target.getDir() + "/") + UUID.randomUUID()
                            + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    // Fixed-length streaming sends the body without buffering all of it in memory,
                    // and it expects exactly file.length() bytes to be written.
                    connection.setFixedLengthStreamingMode(file.length());
                    String contentType = URLConnection.guessContentTypeFromName(name);
                    connection.setRequestProperty("Content-Type", contentType == null ? "application/octet-stream" : contentType);
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[64 * 1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            sent += n;
                            // loaded counts only finished files, so loaded + sent is the overall
                            // byte position and sent / file.length() is the current file's
                            // fraction.
                            progress(listener, loaded + sent, total, (float) sent / file.length());
                        }
                    }
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    // Any status outside 2xx stops the remaining files, and no partial result list
                    // is posted.
                    if (code / 100 != 2) {
                        throw new IOException("object store answered " + code + " for " + name);
                    }
                    loaded += sent;
                    results.add(new OssUploadResult(url, FileUtils.isVideo(name) ? OssUploadResult.TYPE_VIDEO : OssUploadResult.TYPE_IMAGE));
                }
                mainHandler.post(() -> listener.onSuccess(results));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }, "oss-upload").start();
    }

    private void progress(UploadListener listener, long loaded, long total, float mark) {
        // A total of 0 reports full progress instead of dividing by zero.
        mainHandler.post(() -> listener.onProgress((int) loaded, (int) total, total == 0 ? 1 : (float) loaded / total, mark));
    }
}
