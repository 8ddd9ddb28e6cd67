/*
 * Sends messages to Logcat at three levels under the shared tag below.
 */
package com.quavator.ximengnews.util;

import android.util.Log;

import com.quavator.ximengnews.MyApp;

/**
 * 日志，仅在 MyApp.debugger 时输出
 */
public class LogUtils {
    private static final String TAG = "ximengnews";

    public static void e(String msg) {
        if (MyApp.debugger) {
            // String.valueOf turns a null message into the text "null", so callers may pass null.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (MyApp.debugger) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (MyApp.debugger) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
