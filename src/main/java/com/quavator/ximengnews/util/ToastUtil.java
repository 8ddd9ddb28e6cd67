package com.quavator.ximengnews.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @des 吐司
 */
public class ToastUtil {

    /**
     * 显示吐司
     *
     * @param context 上下文对象
     * @param msg     要显示的内容
     */
    public static void show(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长时间的吐司
     *
     * @param context
     * @param msg
     */
    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
