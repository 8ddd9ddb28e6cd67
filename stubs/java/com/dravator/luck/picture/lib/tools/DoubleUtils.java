package com.dravator.luck.picture.lib.tools;

/**
 * Replacement for the renamed PictureSelector 2.x tool (not served): a second tap within 800 ms is a
 * double tap.
 */
public class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
