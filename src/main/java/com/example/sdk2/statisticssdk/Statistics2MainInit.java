/*
 * Static facade over the StatisticsLogger singleton: SDKInit passes the app's context, area,
 * version, network type and channel to init, and each other method forwards its arguments
 * unchanged to one upload method and returns that method's boolean. Names differ between the two
 * sides, for example reportLog goes to uploadScoopLog and thumbsUpLog to uploadLikeLog.
 */
package com.example.sdk2.statisticssdk;

import android.content.Context;

/**
 * 统计 SDK 入口：每个方法交给 StatisticsLogger 的对应上报
 */
public class Statistics2MainInit {

    public static void SDKInit(Context context, String areaId, String appVersion, String netType, String channelName) {
        StatisticsLogger.getInstance().init(context, areaId, appVersion, netType, channelName);
    }

    /**
     * Returns whatever uploadAppStartLog returns; this class adds no check of its own.
     */
    public static boolean appStart(String channelName) {
        return StatisticsLogger.getInstance().uploadAppStartLog(channelName);
    }

    public static boolean appStop(int startTime, int timeLength) {
        return StatisticsLogger.getInstance().uploadAppExitLog(startTime, timeLength);
    }

    public static boolean appLogin(String userId, int operateType) {
        return StatisticsLogger.getInstance().uploadLoginLog(userId, operateType);
    }

    /**
     * isCollect is passed through as a boolean; what true and false mean is decided by
     * uploadCollectLog.
     */
    public static boolean newsInfoCollect(String userId, String sourceId, String sourceName, String sourceType, boolean isCollect) {
        return StatisticsLogger.getInstance().uploadCollectLog(userId, sourceId, sourceName, sourceType, isCollect);
    }

    public static boolean commentaryLog(String userId, String sourceId, String sourceName, String commentDetail, String sourceType) {
        return StatisticsLogger.getInstance().uploadCommentLog(userId, sourceId, sourceName, commentDetail, sourceType);
    }

    public static boolean shareLog(String userId, String sourceId, String sourceName, int cId, String sourceType) {
        return StatisticsLogger.getInstance().uploadShareLog(userId, sourceId, sourceName, cId, sourceType);
    }

    public static boolean thumbsUpLog(String userId, String sourceId, String sourceName, int operationType, String sourceType) {
        return StatisticsLogger.getInstance().uploadLikeLog(userId, sourceId, sourceName, operationType, sourceType);
    }

    /**
     * contentLength and isComplete go on in the same order to uploadNewsVideoPlayLog.
     */
    public static boolean newsVideoPlay(String userId, String sourceId, String sourceName, int contentLength, boolean isComplete) {
        return StatisticsLogger.getInstance().uploadNewsVideoPlayLog(userId, sourceId, sourceName, contentLength, isComplete);
    }

    public static boolean searchLog(String userId, String content) {
        return StatisticsLogger.getInstance().uploadSearchLog(userId, content);
    }

    /**
     * content and title are passed in that order, matching this method's own parameter order.
     */
    public static boolean reportLog(String userId, String sourceId, String content, String title, String sourceType) {
        return StatisticsLogger.getInstance().uploadScoopLog(userId, sourceId, content, title, sourceType);
    }

    /**
     * The ten arguments are forwarded in the same order, so swapping two of the ints timeLength,
     * operateType and isHome at a call site would still compile.
     */
    public static boolean pageInfoVisit(String userId, String sourceId, String sourceName, int timeLength, int operateType, int isHome,
                                        String action, String sourceType, String sourcePage, String pChannel) {
        return StatisticsLogger.getInstance().uploadPageVisitLog(userId, sourceId, sourceName, timeLength, operateType, isHome,
                action, sourceType, sourcePage, pChannel);
    }
}
