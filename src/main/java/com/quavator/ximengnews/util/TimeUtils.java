/*
 * Converts between time strings, epoch milliseconds and readable durations: it parses a fixed
 * date-time pattern into milliseconds, turns a past timestamp into a relative Chinese label, and
 * formats a second count as a clock-style mm:ss or hh:mm:ss string. Each method is static and
 * stands alone.
 */
package com.quavator.ximengnews.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /**
     * 时间字符串转换为时间戳
     *
     * @param dateStr
     * @return 毫秒值
     */
    public static long date2TimeStamp(String dateStr) {
        try {
            // The pattern is parsed in the default time zone. A null string, or one missing a
            // field such as the seconds, throws, and the method returns 0.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.parse(dateStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 转化为最近这段时间
     */
    public static String getRecentTimeSpanByNow(long t1) {
        // Each unit comes from the one before by integer division, with a month counted as 30 days
        // and a year as 12 months, which is 360 days. For example, mill = 5,400,000 gives minute
        // 90 and hour 1, so the result is "1小时前".
        long mill = System.currentTimeMillis() - t1;
        long minute = mill / 60000;//分钟前
        long hour = minute / 60;//小时前
        long day = hour / 24;//天前
        long month = day / 30;//月前
        long year = month / 12;//年前
        // A t1 in the future makes mill negative and also lands here as "刚刚".
        if (mill < 1000) {
            return "刚刚";
        } else if (mill < 60 * 1000) {
            return String.format(Locale.getDefault(), "%d秒前", mill / 1000);
        } else if (mill < 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d分钟前", minute);
        } else if (mill < 24 * 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d小时前", hour);
        } else if (mill < 30L * 24 * 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d天前", day);
        } else if (mill < 12L * 30 * 24 * 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d月前", month);
        } else if (mill > 12L * 30 * 24 * 60 * 60 * 1000) {
            return String.format(Locale.getDefault(), "%d年前", year);
        } else {
            // Reached only when mill is exactly 360 days; t1 is then printed as a yyyy-MM-dd date.
            return String.format("%tF", t1);
        }
    }

    /**
     * 将视频时间转换为固定时间格式
     *
     * @param seconds
     * @return
     */
    public static String getTime(int seconds) {

        // Each field is padded to two digits. Below an hour the result is mm:ss, otherwise
        // hh:mm:ss; for example, 65 gives "01:05".
        if (seconds < 10) {//当前秒钟小于10时
            return "00:0" + seconds;
        } else if (seconds < 60) {//当前秒钟小于60时
            return "00:" + seconds;
        } else if (seconds < 60 * 60) {//当分钟小于60时
            int m = seconds / 60;
            int s = seconds - (m * 60);
            if (m < 10) {
                if (s < 10) {
                    return "0" + m + ":0" + s;
                } else {
                    return "0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    return m + ":0" + s;
                } else {
                    return m + ":" + s;
                }
            }
        } else {
            // Worked case: 3725 gives h = 1, m = (3725 - 3600) / 60 = 2 and s = 5, so the result
            // is "01:02:05". Hours of 100 or more are printed with every digit.
            int h = seconds / (60 * 60);
            int m = (seconds - (h * 60 * 60)) / 60;
            int s = (seconds - (h * 60 * 60)) - (m * 60);
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        return "0" + h + ":0" + m + ":0" + s;
                    } else {
                        return "0" + h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return "0" + h + ":" + m + ":0" + s;
                    } else {
                        return "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        return h + ":0" + m + ":0" + s;
                    } else {
                        return h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return h + ":" + m + ":0" + s;
                    } else {
                        return h + ":" + m + ":" + s;
                    }
                }
            }
        }


    }
}
