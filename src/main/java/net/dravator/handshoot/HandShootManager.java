package net.dravator.handshoot;

/**
 * 随手拍 SDK 入口
 */
public class HandShootManager {
    private static HandShootManager instance;
    private boolean debug;
    private IHandShootLogger debugLogger;
    private String strategyUrl;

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
}
