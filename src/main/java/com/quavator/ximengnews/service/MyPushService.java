package com.quavator.ximengnews.service;

import com.igexin.sdk.PushService;

/**
 * 个推消息推送服务
 */
public class MyPushService extends PushService {
}
