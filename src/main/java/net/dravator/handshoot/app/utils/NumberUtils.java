/*
 * Formats counts, writing ten thousand and above in units of ten thousand with a w suffix.
 */
package net.dravator.handshoot.app.utils;

import java.util.Locale;

public class NumberUtils {

    /** 一万以上显示为 1.2w */
    public static String formatNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Locale.US fixes the dot that the replace relies on. 12345 gives "1.2w"; 20000 gives
        // "2.0w", which becomes "2w".
        return String.format(Locale.US, "%.1fw", num / 10000f).replace(".0w", "w");
    }
}
