/*
 * Collects device and app context once through init, then builds one statistics event per upload
 * method and hands it to the network adapter without waiting for the reply. Every upload method
 * first calls getInitError; if areaId, deviceId or appVersion is missing, it returns false and
 * sends nothing. Otherwise it fills a detail map with the shared context fields plus its own event
 * fields, wraps that map as type plus logDetail, converts it with DataUtils.toRequestBody and
 * posts it through addUserOperateLog under the tag "Statistics2Method". The single resultMessage
 * field is written by each call and later by its callback, so it holds whichever step ran last.
 * init must run before any upload, and setNetType may refresh the network type between uploads.
 */
package com.example.sdk2.statisticssdk;

import android.content.Context;
import android.text.TextUtils;

import com.example.sdk2.bean.LogBean;
import com.example.sdk2.http.utils.AbsNetCallBack;
import com.example.sdk2.http.utils.Net2Utils;
import com.example.sdk2.utils.DataUtils;
import com.example.sdk2.utils.GeneraLifeObser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 功能介绍：上报用户行为日志
 */

public class StatisticsLogger {
    /**
     * Holds the shared instance that getInstance creates lazily. The field is public and static,
     * so code outside the class can read or replace it, and getInstance builds a new object only
     * while the field is null.
     */
    public static StatisticsLogger instance;

    /**
     * Returns the cached instance and creates it on the first call. The constructor is public as
     * well, so an object made with new has its own fields and is not the one returned here. init
     * must therefore be called on the same object that later uploads logs, or getInitError will
     * fail there.
     */
    public static StatisticsLogger getInstance() {
        if (instance == null) {
            instance = new StatisticsLogger();
        }

        return instance;
    }

    /**
     * Each construction, including the lazy one in getInstance, reports state 2 to
     * GeneraLifeObser. It uses the same "Statistics2Method" tag that every upload later passes to
     * the network adapter.
     */
    public StatisticsLogger() {
        GeneraLifeObser.changeLifeState("Statistics2Method",2);
    }

    //SDK的参数
    private String areaId;
    /**
     * Filled by init from DeviceIdProvider. It is one of the three values getInitError requires,
     * and it also forms the suffix of startNo.
     */
    private String deviceId;
    /**
     * Taken from init as given. An empty or null version makes every upload stop at the init
     * check.
     */
    private String appVersion;
    private String netType;//网络类型
    private String channelName;//切量标示
    /**
     * Built once per init call from the current time in milliseconds, an underscore and deviceId.
     * For a clock reading of 1000 and a device id of d1, it is 1000_d1. Only the start and exit
     * logs send it, so both carry the same value until init runs again.
     */
    private String startNo;//启动编号 时间戳+设备编号
    /**
     * No method in this class assigns this field, so every event carries the same system code.
     */
    private String systemCode = "Android";//SystemCode 系统编码
    private String phoneBrand;//手机品牌
    private String systemVersion;//手机系统版本
    /**
     * Set to 1 here and never reassigned in this class. Each upload puts it into the detail map as
     * an Integer, not as a String.
     */
    private int channelType = 1;


    //结果信息
    private String resultMessage;


    //检测是否初始化成功
    private String getInitError() {
        // Returns an empty string when areaId, deviceId and appVersion all hold text, and
        // otherwise the not-initialized message. TextUtils.isEmpty treats null and "" alike, so
        // before init, or after init with an empty area id or version, every upload stops at this
        // check. All three checks write the same message, so the result does not show which field
        // was missing.
        String error = "";
        if (TextUtils.isEmpty(areaId)) {
            error = "SDK 未初始化成功";
        }
        if (TextUtils.isEmpty(deviceId)) {
            error = "SDK 未初始化成功";
        }
        if (TextUtils.isEmpty(appVersion)) {
            error = "SDK 未初始化成功";
        }
        return error;
    }


    /**
     * SDK初始化方法
     *
     * @param context     上下文
     * @param areaId      区域ID
     * @param appVersion  当前版本号
     * @param netType     网络类型
     * @param channelName 切量标示
     */
    public void init(Context context, String areaId, String appVersion, String netType, String channelName) {
        //首次请求需要保存的数据
        this.areaId = areaId;
        // Read anew from DeviceIdProvider on each init call. If it is null or empty, getInitError
        // fails and nothing is sent, even when areaId and appVersion were given. It must be
        // assigned before startNo is built below, because startNo concatenates it. On a first init
        // the field would otherwise still be null, and startNo would end in the text null.
        this.deviceId =  DeviceIdProvider.getDeviceId(context);
        this.appVersion = appVersion;
        // Stored as given. setNetType can replace it later, and each upload reads whatever value
        // is current when it builds its map.
        this.netType = netType;
        // Used by every upload except uploadAppStartLog, whose own channelName parameter shadows
        // this field and is sent in its place.
        this.channelName = channelName;

        //启动编号
        this.startNo = System.currentTimeMillis() + "_" + deviceId;

        //以下为上报APP启动的日志需要参数
        this.phoneBrand = android.os.Build.BRAND;
        // Brand and release come from android.os.Build at init time. Only uploadAppStartLog sends
        // them, and it places the brand under the key phoneType.
        this.systemVersion = android.os.Build.VERSION.RELEASE;
    }

    /**
     * 刷新网络状态
     *
     * @param netType 网络类型
     */
    public void setNetType(String netType) {
        // Only uploads that run after this call see the new type. A request already built keeps
        // the string it put into its map. getInitError does not look at netType, so uploads still
        // go ahead when it is null or empty.
        this.netType = netType;
    }

    /**
     * 用户功能页面访问日志
     *
     * @param userId       用户id
     * @param action       事件动作
     * @param path         当前路径
     * @param summary      摘要
     * @param sourceType   资源类型
     * @param sourceId     资源ID
     * @param sourceName   资源名称
     * @param sourceTag    资源标签
     * @param timeLength   停留时长
     * @param offTime      离线时间
     * @param channelId    栏目ID
     * @return 是否已发起上报请求
     */
    public boolean uploadFeatureVisitLog(String userId, String sourceId, String sourceName, String sourceTag, String action,
                                         String channelId, int timeLength, String sourceType, String offTime, String path, String summary) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 1 event. On an init error, the message stays in resultMessage and the method
        // returns false without any network call. Past this point the method always returns true.
        // That only means the request was handed to the adapter, not that the server accepted it.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }

        //上报数据
        Map<String, Object> map = new HashMap<>();
        // The first six keys are the shared context from init and setNetType. Every upload method
        // starts its detail map with these same six values and adds channelName among its own
        // keys.
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("sourceType", sourceType);
        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        map.put("channelName", channelName);
        map.put("sourceTag", sourceTag);
        map.put("action", action);
        map.put("channelId", channelId);
        map.put("timeLength", timeLength);
        // Stored under the lowercase key offtime although the parameter is named offTime.
        // uploadLivePlayHeartbeat uses the same lowercase key.
        map.put("offtime", offTime);
        map.put("path", path);
        map.put("summary", summary);//备注

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        // A null or empty userId has just been replaced by an empty string. The outer map always
        // has exactly two keys, type and logDetail. Only the type number and the contents of the
        // detail map differ between upload methods.
        Map<String, Object> param = new HashMap<>();
        param.put("type", 1);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);

        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            // This callback runs after the method has already returned true. onSuc receives the
            // parsed response as Object and casts it to LogBean, the class given to the
            // AbsNetCallBack constructor. It then forwards the result to onSuccess, which is a
            // plain method of this anonymous class and not an override.
            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            // Success only overwrites resultMessage; the fields of the LogBean are not read.
            public void onSuccess(LogBean logBean) {
                resultMessage = "功能页面访问日志发送成功";
            }

            @Override
            public void onEnd() {
                // Adds nothing to the base end handling; it only delegates.
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                // The base error handling runs first. resultMessage then becomes the failure text
                // with err appended, and a null err is appended as the text null by string
                // concatenation. ex and code are not kept here.
                super.onError(ex, err, code);
                resultMessage = "功能页面访问日志发送失败:" + err;
            }
        });
        return true;
    }

    /**
     * 新闻点播（视频）播放日志
     *
     * @param userId        用户id
     * @param sourceId      资源标识
     * @param sourceName    资源名称
     * @param contentLength 播放总时长
     * @param isComplete    是否播完
     * @return 是否已发起上报请求
     */
    public boolean uploadNewsVideoPlayLog(String userId, String sourceId, String sourceName, int contentLength, boolean isComplete) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 9 event for a news video play, with the same init guard and return rule as the
        // other uploads.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        map.put("channelName", channelName);
        // contentLength and isComplete go in as boxed Integer and Boolean values, not as strings.
        map.put("contentLength", contentLength);
        map.put("isComplete", isComplete);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 9);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            public void onSuccess(LogBean logBean) {
                // The next upload call resets resultMessage to the getInitError result, which is
                // empty when init succeeded. That clears this text unless this callback runs after
                // that reset.
                resultMessage = "新闻点播（视频）播放日志发送成功";
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "新闻点播（视频）播放日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 用户登录日志
     *
     * @param userId      用户id
     * @param operateType 操作类型
     * @return 是否已发起上报请求
     */
    public boolean uploadLoginLog(String userId, int operateType) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 7 event. Unlike most uploads here, this method puts userId into the map unchanged,
        // so a null userId stays null instead of becoming an empty string.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("channelName", channelName);
        // operateType is passed through as an int, with no range check in this method.
        map.put("operateType", operateType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("userId", userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 7);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {

            public void onSuccess(LogBean logBean) {
                resultMessage = "APP登录日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                // The order in which onSuccess and onSuc are declared has no effect; onSuc still
                // forwards the cast response to onSuccess.
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "APP登录日志发送失败:" + err;
            }
        });
        return true;
    }

    /**
     * 系统搜索用户操作日志
     *
     * @param userId  用户id
     * @param content 搜索内容
     * @return 是否已发起上报请求
     */
    public boolean uploadSearchLog(String userId, String content) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 8 event. The search content is sent as given, with no trimming or length limit in
        // this method.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);
        map.put("channelName", channelName);

        map.put("content", content);
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 8);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "搜索日志发送成功";
            }


            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "搜索日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 评论日志
     *
     * @param userId       用户id
     * @param sourceId     资源id
     * @param sourceName   资源名称
     * @param commentDetail 评论的内容
     * @param sourceType   资源类型
     * @return 是否已发起上报请求
     */
    public boolean uploadCommentLog(String userId, String sourceId, String sourceName, String commentDetail, String sourceType) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 3 event, carrying the comment text under the key commentDetail along with the
        // resource id, name and type.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        map.put("sourceType", sourceType);
        map.put("channelName", channelName);
        map.put("commentDetail", commentDetail);

        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 3);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }


            public void onSuccess(LogBean logBean) {
                resultMessage = "评论日志发送成功";
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "评论日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 点赞日志
     *
     * @param userId        用户id
     * @param sourceId      资源id
     * @param sourceName    资源名称
     * @param operationType 操作类型
     * @param sourceType    资源类型
     * @return 是否已发起上报请求
     */
    public boolean uploadLikeLog(String userId, String sourceId, String sourceName, int operationType, String sourceType) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 5 event. operationType is an int here, while uploadCollectLog sends a boolean under
        // the same key.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("channelName", channelName);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        map.put("operationType", operationType);
        map.put("sourceType", sourceType);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 5);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "点赞日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "点赞日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 页面收藏日志
     *
     * @param userId        用户id
     * @param sourceId      资源id
     * @param sourceName    资源名称
     * @param sourceType    资源类型
     * @param operationType 操作类型
     * @return 是否已发起上报请求
     */
    public boolean uploadCollectLog(String userId, String sourceId, String sourceName, String sourceType, boolean operationType) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 2 event for collecting a page, with the resource fields and a boolean
        // operationType.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        map.put("sourceType", sourceType);
        // Stored as a Boolean. The operationType key therefore holds true or false for collect
        // events but a number for like events.
        map.put("operationType", operationType);
        map.put("channelName", channelName);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 2);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "新闻、直播等页面收藏日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "新闻、直播等页面收藏日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * APP启动日志
     *
     * @param channelName 切量标示
     * @return 是否已发起上报请求
     */
    public boolean uploadAppStartLog(String channelName) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 10 event. It is the only upload that sends the phone brand and system version, and
        // like the exit log it sends no userId.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        // Sends the startNo built by init. uploadAppExitLog sends the same field, so a start and
        // an exit after one init share one start number.
        map.put("startNo", this.startNo);
        // This is the method parameter, which shadows the field set by init. The field is not
        // consulted, so passing null here puts null into the map even when init received a channel
        // name.
        map.put("channelName", channelName);
        // The brand captured from android.os.Build at init is sent under the key phoneType, not
        // phoneBrand.
        map.put("phoneType", this.phoneBrand);
        map.put("systemVersion", this.systemVersion);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 10);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "APP启动日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "APP启动日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * APP退出日志
     *
     * @param startTime  启动时间
     * @param timeLength 时长
     * @return 是否已发起上报请求
     */
    public boolean uploadAppExitLog(int startTime, int timeLength) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 11 event. It carries the startNo from init plus caller-supplied timing, and no
        // userId.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("startNo", this.startNo);
        map.put("channelName", channelName);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);
        // startTime and timeLength are ints supplied by the caller. This method neither computes
        // them nor checks them against startNo.
        map.put("startTime", startTime);
        map.put("timeLength", timeLength);

        Map<String, Object> param = new HashMap<>();
        param.put("type", 11);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "APP退出日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "APP退出日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 分享统计
     *
     * @param userId       用户id
     * @param sourceId     资源id
     * @param sourceName   资源名称
     * @param cId          频道id
     * @param sourceType   资源类型
     * @return 是否已发起上报请求
     */
    public boolean uploadShareLog(String userId, String sourceId, String sourceName, int cId, String sourceType) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 4 event for a share of a resource.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("sourceId", sourceId);
        map.put("channelName", channelName);
        map.put("sourceType", sourceType);
        map.put("sourceName", sourceName);
        // The int cId is sent under channelId, the same key that uploadFeatureVisitLog fills with
        // a String.
        map.put("channelId", cId);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 4);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "分享日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }
            
            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "分享日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 频道播放心跳统计日志
     *
     * @param userId          用户id
     * @param sourceId        频道标识
     * @param sourceName      频道名称
     * @param heartbeatLength 心跳时长
     * @param liveType        直播类型
     * @return 是否已发起上报请求
     */
    public boolean uploadChannelPlayHeartbeat(String userId, String sourceId, String sourceName, int heartbeatLength, int liveType) {
        //检查是否初始化
        resultMessage = getInitError();
        // Type 6 event, shared with uploadLivePlayHeartbeat. The two payloads differ only in that
        // the live variant also sends totalTime and offtime.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);

        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);
        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        // heartbeatLength and liveType go in as Integer values, unchecked.
        map.put("heartbeatLength", heartbeatLength);
        map.put("channelName", channelName);
        map.put("liveType", liveType);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 6);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "频道播放心跳日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "频道播放心跳日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 直播播放心跳统计日志
     *
     * @param userId          用户id
     * @param sourceId        直播标识
     * @param sourceName      直播名称
     * @param heartbeatLength 心跳时间点
     * @param liveType        直播类型
     * @param totalTime       直播的总时长
     * @param offTime         离线时长
     * @return 是否已发起上报请求
     */
    public boolean uploadLivePlayHeartbeat(String userId, String sourceId, String sourceName, int heartbeatLength, int liveType,
                                           int totalTime, String offTime) {
        //检查是否初始化
        resultMessage = getInitError();
        // Also a type 6 event. It has the same fields as the channel heartbeat, plus the live
        // event's total time and an offtime string.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("channelName", channelName);

        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("liveType", liveType);
        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        map.put("heartbeatLength", heartbeatLength);
        // totalTime is an int, while offTime stays a String and goes under the lowercase key
        // offtime.
        map.put("totalTime", totalTime);
        map.put("offtime", offTime);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 6);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "活动直播播放心跳日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "活动直播播放心跳日志发送失败:" + err;
            }
        });
        return true;
    }


    /**
     * 页面访问数据
     * @param userId        用户id
     * @param sourceId      资源id
     * @param sourceName     资源名称
     * @param timeLength    停留时长
     * @param operateType   操作类型
     * @param isHome        是否来自首页
     * @param action        事件动作
     * @param sourceType    资源类型
     * @param sourcePage    用户上一页面访问的路径
     * @param pChannel      用户上一层访问的路径
     * @return 是否已发起上报请求
     */
    public boolean uploadPageVisitLog(String userId,String sourceId,String sourceName,int timeLength,int operateType,int isHome,String action,String sourceType,String sourcePage,String pChannel){
        //检查是否初始化
        resultMessage = getInitError();
        // Type 14 event. timeLength, operateType and isHome go in as Integer values, and the path
        // fields sourcePage and pChannel are sent as given.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("action",action);
        map.put("systemCode", this.systemCode);
        map.put("channelName", channelName);
        map.put("sourceId", sourceId);
        map.put("sourceName", sourceName);
        map.put("timeLength",timeLength);
        map.put("isHome", isHome);
        map.put("operateType",operateType);
        map.put("sourceType",sourceType);
        map.put("sourcePage",sourcePage);
        map.put("pChannel",pChannel);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 14);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "页面访问数据发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                super.onError(ex, err, code);
                resultMessage = "页面访问数据发送失败:" + err;
            }
        });
        return true;

    }


    /**
     * 爆料日志
     *
     * @param userId        用户id
     * @param sourceId      资源id
     * @param sourceContent 资源内容
     * @param blTitle       爆料标题
     * @param sourceType    资源类型
     * @return 是否已发起上报请求
     */
    public boolean uploadScoopLog(String userId,String sourceId,String sourceContent,String blTitle, String sourceType){
        //检查是否初始化
        resultMessage = getInitError();
        // Type 12 event, with the scoop title under blTitle and the body text under sourceContent.
        if (!TextUtils.isEmpty(resultMessage)) {
            return false;
        }

        //上报数据
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", this.areaId);
        map.put("deviceId", this.deviceId);
        map.put("appVersion", this.appVersion);
        map.put("channelName", channelName);
        map.put("channelType", this.channelType);
        map.put("netType", this.netType);
        map.put("systemCode", this.systemCode);

        map.put("blTitle", blTitle);
        map.put("sourceId", sourceId);
        map.put("sourceContent",sourceContent);
        map.put("sourceType", sourceType);

        //相同参数
        map.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        Map<String, Object> param = new HashMap<>();
        param.put("type", 12);
        param.put("logDetail", map);

        //转换成requestBody
        RequestBody requestBody = DataUtils.toRequestBody(param);
        //请求接口
        Net2Utils.getNetAdapter().addUserOperateLog("Statistics2Method",requestBody, new AbsNetCallBack(LogBean.class) {
            public void onSuccess(LogBean logBean) {
                resultMessage = "爆料日志发送成功";
            }

            @Override
            public void onSuc(Object logBean) {
                onSuccess((LogBean) logBean);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String err, int code) {
                // After the base handling, only the err text is kept, appended to the scoop
                // failure message in resultMessage.
                super.onError(ex, err, code);
                resultMessage = "爆料日志发送失败:" + err;
            }
        });
        // As in every upload here, true means only that the request was handed to the adapter. The
        // outcome shows up later, when a callback overwrites resultMessage.
        return true;
    }
}
