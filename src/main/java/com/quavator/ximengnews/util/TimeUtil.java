package com.quavator.ximengnews.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为秒级时间戳，无法解析时为 0
     */
    public static long Date2TimeStamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000L;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
