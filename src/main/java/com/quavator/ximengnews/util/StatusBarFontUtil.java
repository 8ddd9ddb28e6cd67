package com.quavator.ximengnews.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与字体模式（深色/浅色字体）
 */
public class StatusBarFontUtil {

    public static void setStatusBarMode(Activity activity, boolean darkFont, int statusBarColorRes) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
