/*
 * Each getter builds a folder under the app's internal files directory (getCachePath uses the
 * cache directory itself), creates it if needed, and returns its absolute path ready for a file
 * name to be appended. MyApp.getApplication() must already be set when these run.
 */
package com.quavator.ximengnews.util;

import com.quavator.ximengnews.MyApp;

import java.io.File;

/**
 * 本地目录，以 "/" 结尾，没有时创建
 */
public class LocalPathUtil {

    public static String getFilesPath() {
        File dir = new File(MyApp.getApplication().getFilesDir(), "files");
        // mkdirs does nothing when the folder exists, and its result is not checked.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getCachePath() {
        File dir = MyApp.getApplication().getCacheDir();
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getAppsPath() {
        File dir = new File(MyApp.getApplication().getFilesDir(), "apps");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getImagePath() {
        File dir = new File(MyApp.getApplication().getFilesDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getVideoPath() {
        File dir = new File(MyApp.getApplication().getFilesDir(), "video");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
