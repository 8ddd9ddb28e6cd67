package com.dravator.luck.picture.lib.tools;

import android.content.Context;

/**
 * Replacement for the renamed PictureSelector 2.x screen tool (not served): the screen width in
 * pixels, and dp to pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
