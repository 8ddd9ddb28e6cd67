/*
 * Process-wide holder of the current user's four fields. update replaces all of them together,
 * clear sets them all to null, and login status depends on the user id alone.
 */
package net.dravator.handshoot.core;

import android.text.TextUtils;

/**
 * 宿主 App 传入的当前用户
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private String userName;
    private String userAvatar;
    private String userId;
    private String mobile;

    public static UserManager getInstance() {
        return instance;
    }

    public void update(String userName, String userAvatar, String userId, String mobile) {
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userId = userId;
        this.mobile = mobile;
    }

    public void clear() {
        update(null, null, null, null);
    }

    public boolean isLogin() {
        // A user with a name but an empty or null id counts as logged out.
        return !TextUtils.isEmpty(userId);
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }
}
