/*
 * Reports whether the app may draw overlay windows, using Settings.canDrawOverlays, which is
 * available from API 23.
 */
package com.quavator.ximengnews.util;

import android.content.Context;
import android.provider.Settings;

public class AppOpsUtil {

    /**
     * 是否已允许悬浮窗
     */
    public static boolean getAppOps(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
