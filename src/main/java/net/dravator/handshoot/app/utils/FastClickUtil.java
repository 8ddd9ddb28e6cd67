/*
 * Process-wide click throttle shared by every caller through one static timestamp.
 */
package net.dravator.handshoot.app.utils;

public class FastClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** 距上次点击不足 500ms 时为 true */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // Only accepted clicks move the mark. Clicks at t, t+300 and t+600 ms give false, true,
        // false, because the third is measured from t.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
