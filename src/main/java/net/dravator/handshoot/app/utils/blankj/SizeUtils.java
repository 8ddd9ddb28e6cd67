/*
 * Converts dp values to pixels.
 */
package net.dravator.handshoot.app.utils.blankj;

import android.content.res.Resources;

public class SizeUtils {

    /**
     * Uses the system display density, and adding 0.5 before truncating rounds positive results:
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
