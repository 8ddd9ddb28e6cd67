package com.lantavel.picture_edit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The picture in the file, or null when it can't be read.
     */
    public static Bitmap getBitmapByFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Writes the bitmap as a PNG into the cache dir and returns its file Uri, or null on failure.
     */
    public static Uri convertBitmapToUri(Context context, Bitmap bitmap) {
        // nanoTime gives each call its own file, so an earlier Uri is not overwritten.
        File file = new File(context.getCacheDir(), "picture_edit_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A false return from compress also ends in null.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return Uri.fromFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * False for a null Uri, a Uri without a path, or a file that could not be deleted.
     */
    public static boolean deleteByUri(Uri uri) {
        return uri != null && uri.getPath() != null && new File(uri.getPath()).delete();
    }
}
