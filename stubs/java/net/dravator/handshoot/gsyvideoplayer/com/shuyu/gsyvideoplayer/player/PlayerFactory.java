package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.player;

/**
 * Replacement for GSYVideoPlayer's PlayerFactory (GSY is not served): the kernel class that players
 * started from now on use. Only the system player is in this replacement, so it is the default.
 */
public class PlayerFactory {
    /**
     * GSYVideoPlayer defaults to its ijkplayer kernel; this replacement uses the system player.
     */
    private static Class<? extends IPlayerManager> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
