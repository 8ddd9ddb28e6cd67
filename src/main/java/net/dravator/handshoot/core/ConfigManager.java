/*
 * Eager singleton for feature checks. Commenting is allowed exactly when UserManager currently
 * holds a non-empty user id.
 */
package net.dravator.handshoot.core;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** 评论要有登录用户 */
    public boolean canComment() {
        return UserManager.getInstance().isLogin();
    }
}
