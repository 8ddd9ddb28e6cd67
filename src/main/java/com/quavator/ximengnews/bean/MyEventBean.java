/*
 * Holds one string, set once in the constructor.
 */
package com.quavator.ximengnews.bean;

/**
 * 微信登录的数据（JSON），经 EventBus 发出
 */
public class MyEventBean {
    private final String data;

    public MyEventBean(String data) {
        this.data = data;
    }
}
