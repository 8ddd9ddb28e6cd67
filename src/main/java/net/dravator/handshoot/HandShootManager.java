package net.dravator.handshoot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.dravator.handshoot.core.FollowStatusManager;
import net.dravator.handshoot.core.UserManager;
import net.dravator.handshoot.mvp.ui.activity.HandShootHomeActivity;

/**
 * 随手拍 SDK 入口
 */
public class HandShootManager {
    private static HandShootManager instance;
    private boolean debug;
    private IHandShootLogger debugLogger;
    private String strategyUrl;
    private Context context;

    public static HandShootManager getInstance() {
        if (instance == null) {
            instance = new HandShootManager();
        }
        return instance;
    }

    public void isDebug(boolean enable) {
        this.debug = enable;
    }

    public void setDebugLogger(IHandShootLogger logger) {
        this.debugLogger = logger;
    }

    public void setStrategyUrl(String url) {
        this.strategyUrl = url;
    }

    /** 第一次拿到的 Context 上做的初始化 */
    private void init(Context context) {
        if (this.context != context.getApplicationContext()) {
            this.context = context.getApplicationContext();
            FollowStatusManager.getInstance().load(this.context);
        }
    }

    public Context getContext() {
        return context;
    }

    public void log(String s) {
        if (debug && debugLogger != null) {
            debugLogger.log(s);
        }
    }

    public void updateUserInfo(Activity activity, String userName, String userAvatar, String userId, String mobile) {
        init(activity);
        UserManager.getInstance().update(userName, userAvatar, userId, mobile);
        log("updateUserInfo " + userId);
    }

    public void clearUserInfo() {
        UserManager.getInstance().clear();
    }

    public void openHome(Activity activity) {
        init(activity);
        activity.startActivity(new Intent(activity, HandShootHomeActivity.class));
    }
}
