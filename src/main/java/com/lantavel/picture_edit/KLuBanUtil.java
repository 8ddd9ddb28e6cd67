package com.lantavel.picture_edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Luban-style compression: the picture is sampled down until its longer side is at most
 * MAX_SIDE pixels and written as a JPEG into the cache dir. Kept as a Kotlin-style object, so
 * callers use INSTANCE.
 */
public final class KLuBanUtil {

    public static final KLuBanUtil INSTANCE = new KLuBanUtil();
    private static final int MAX_SIDE = 1280;

    private KLuBanUtil() {
    }

    /**
     * Compresses on a worker thread; onSuccess (only when the picture could be read and written)
     * and then onCompletion run on the main thread.
     */
    public final void compress(Context context, final String path, final CompressListener listener) {
        // The output file is named from the current milliseconds inside the app's cache dir.
        final File outFile = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the size, so the picture is never decoded in full.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                // Doubling keeps inSampleSize a power of two. For 4000x3000: 4000, then 2000, then
                // 1000 ≤ 1280, so the sample size is 4. An unreadable file leaves the size at -1,
                // so the loop stops at 1 and the second decode returns null.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                boolean written = false;
                if (bitmap != null) {
                    try (FileOutputStream out = new FileOutputStream(outFile)) {
                        // Quality is 90 of 100. written stays false if compress fails or the
                        // stream throws.
                        written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Recycled after the stream is closed, so the pixels are freed before the
                    // listener runs.
                    bitmap.recycle();
                }
                final boolean success = written;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(outFile);
                        }
                        listener.onCompletion();
                    }
                });
            }
        }).start();
    }
}
