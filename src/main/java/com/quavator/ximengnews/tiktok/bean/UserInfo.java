/*
 * Holds the logged-in user's avatar URL, name and id; user_id is a String and is compared with
 * equals against comment authors' ids.
 */
package com.quavator.ximengnews.tiktok.bean;

/**
 * 登录用户信息（网页端传入的 userInfo）
 */
public class UserInfo {
    private String imgurl;
    private String person_name;
    private String user_id;

    public String getImgurl() {
        return imgurl;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getUser_id() {
        return user_id;
    }
}
