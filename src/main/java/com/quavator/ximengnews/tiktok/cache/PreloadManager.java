/*
 * Fetches videos near the current list item on a single background thread, and keeps one on disk
 * only when its whole stream ended within PRELOAD_LENGTH bytes. addPreloadTask registers one task
 * per URL in a shared map, and pausePreload and resumePreload cancel or resubmit those tasks by
 * list position while scrolling. getPlayUrl returns the finished file, named by the URL's MD5 in
 * the video-cache folder, or else the network URL.
 */
package com.quavator.ximengnews.tiktok.cache;

import android.content.Context;

import com.quavator.ximengnews.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 抖音式列表的预加载：把附近视频的开头（最多 PRELOAD_LENGTH 字节）下载到缓存目录。
 * 整个视频都已下载时 getPlayUrl 给出本地文件，否则给出原地址。
 */
public class PreloadManager {

    /** 预加载的长度 */
    public static final int PRELOAD_LENGTH = 512 * 1024;

    private static PreloadManager sPreloadManager;

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Keyed by raw URL; finished tasks stay here, so the same URL is not added again until it is
     * removed.
     */
    private final Map<String, PreloadTask> mPreloadTasks = new ConcurrentHashMap<>();
    private final Context mContext;
    private final File mCacheDir;
    /** 为 false 时不执行新的预加载任务（滑动中） */
    private volatile boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mContext = context.getApplicationContext();
        mCacheDir = ProxyVideoCacheManager.getCacheDir(mContext);
    }

    public static synchronized PreloadManager getInstance(Context context) {
        // Compared by reference, so a different application context gets a fresh instance with its
        // own executor and map.
        if (sPreloadManager == null || sPreloadManager.mContext != context.getApplicationContext()) {
            sPreloadManager = new PreloadManager(context);
        }
        return sPreloadManager;
    }

    /**
     * 开始预加载
     *
     * @param rawUrl   原视频地址
     * @param position 在列表中的位置
     */
    public void addPreloadTask(String rawUrl, int position) {
        // Null, fully cached and already registered URLs are skipped, so repeated calls for one
        // URL add only one task.
        if (rawUrl == null || isCached(rawUrl) || mPreloadTasks.containsKey(rawUrl)) {
            return;
        }
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        // While paused the task is only stored; resumePreload submits it later if it lies ahead.
        if (mIsStartPreload) {
            task.execute();
        }
    }

    /**
     * 移除某个预加载任务
     */
    public void removePreloadTask(String rawUrl) {
        PreloadTask task = rawUrl == null ? null : mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 移除所有预加载任务
     */
    public void removeAllPreloadTask() {
        for (PreloadTask task : mPreloadTasks.values()) {
            task.cancel();
        }
        mPreloadTasks.clear();
        mIsStartPreload = true;
    }

    /**
     * 滑动时暂停滑离方向上的预加载
     */
    public void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            // A forward scroll (isReverseScroll false) to position 5 cancels tasks at 0 to 5,
            // which are now behind; a reverse scroll to 5 cancels 5 and above. Canceled tasks stay
            // in the map for resumePreload.
            if (isReverseScroll ? task.mPosition >= position : task.mPosition <= position) {
                task.cancel();
            }
        }
    }

    /**
     * 滑动停止后恢复滑动方向上的预加载
     */
    public void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            // Only tasks strictly ahead are resubmitted, such as 6 and up after a forward scroll
            // to 5.
            if (isReverseScroll ? task.mPosition < position : task.mPosition > position) {
                task.execute();
            }
        }
    }

    /**
     * 播放地址：整个视频已缓存时为本地文件，否则为原地址
     */
    public String getPlayUrl(String rawUrl) {
        return isCached(rawUrl) ? cacheFile(rawUrl).getAbsolutePath() : rawUrl;
    }

    private boolean isCached(String rawUrl) {
        return cacheFile(rawUrl).exists();
    }

    private File cacheFile(String rawUrl) {
        // Finished files carry no suffix, while downloads use the same name plus ".download", so
        // isCached never sees a partial file.
        return new File(mCacheDir, MD5Util.string2MD5(rawUrl));
    }

    private class PreloadTask implements Runnable {
        private final String mRawUrl;
        private final int mPosition;
        private Future<?> mFuture;
        private volatile boolean mIsCanceled;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        synchronized void execute() {
            // Submits on the first call, or after a run that was canceled; a running task, or one
            // that finished without being canceled, is left alone. Future.cancel marks the future
            // done at once, so a resume can resubmit immediately.
            if (mFuture == null || mFuture.isDone() && mIsCanceled) {
                mIsCanceled = false;
                mFuture = mExecutorService.submit(this);
            }
        }

        synchronized void cancel() {
            mIsCanceled = true;
            if (mFuture != null) {
                mFuture.cancel(true);
            }
        }

        @Override
        public void run() {
            File part = new File(mCacheDir, MD5Util.string2MD5(mRawUrl) + ".download");
            HttpURLConnection conn = null;
            try {
                mCacheDir.mkdirs();
                conn = (HttpURLConnection) new URL(mRawUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() >= 400) {
                    return;
                }
                int read = 0;
                boolean whole = false;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // Stops on cancellation or after PRELOAD_LENGTH bytes; reaching the end of the
                    // stream first marks the video as whole.
                    while (!mIsCanceled && read < PRELOAD_LENGTH) {
                        int len = in.read(buffer);
                        if (len < 0) {
                            whole = true;
                            break;
                        }
                        out.write(buffer, 0, len);
                        read += len;
                    }
                }
                // A 300 KB video ends before 524,288 bytes and is renamed to the cache file; a 2
                // MB video stops at the limit, and its part file is deleted below.
                if (whole && !mIsCanceled) {
                    part.renameTo(cacheFile(mRawUrl));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // After a successful rename the part file is gone, so this only removes incomplete
                // downloads.
                part.delete();
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
