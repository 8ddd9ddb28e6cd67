/*
 * Parameters for opening a page, read only through getters. Each field name is its key, so an
 * absent key leaves null, 0 or false.
 */
package com.quavator.ximengnews.bean;

import com.google.gson.JsonElement;

/**
 * 打开网页页面的参数（Gson，键名即字段名）
 */
public class WebParamBean {
    private String url;
    private String title;
    private String des;
    private String color;
    private String userId;
    private String callback;
    private String cookie;
    private String token;
    private String images;
    /**
     * An int, so an absent key gives 0.
     */
    private int interactionTime;
    private String pagePath;
    private String zkwgShareUrl;
    private String shareTitle;
    /**
     * Kept as a raw JSON element, so a value of any shape is accepted and the caller decides how
     * to read it.
     */
    private JsonElement deleteShareParmas;
    private String customContent;
    /**
     * An absent key gives false.
     */
    private boolean titleNotUpdate;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getColor() {
        return color;
    }

    public String getUserId() {
        return userId;
    }

    public String getCallback() {
        return callback;
    }

    public String getCookie() {
        return cookie;
    }

    public String getToken() {
        return token;
    }

    public String getImages() {
        return images;
    }

    public int getInteractionTime() {
        return interactionTime;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getZkwgShareUrl() {
        return zkwgShareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public JsonElement getDeleteShareParmas() {
        return deleteShareParmas;
    }

    public String getCustomContent() {
        return customContent;
    }

    public boolean getTitleNotUpdate() {
        return titleNotUpdate;
    }
}
