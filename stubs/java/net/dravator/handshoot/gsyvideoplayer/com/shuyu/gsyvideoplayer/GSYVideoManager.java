package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer;

import java.util.ArrayList;
import java.util.List;

import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Replacement for GSYVideoPlayer's GSYVideoManager (GSY is not served): keeps the players that are
 * playing, and releases them all.
 */
public class GSYVideoManager {
    private static final List<StandardGSYVideoPlayer> PLAYING = new ArrayList<>();

    public static void playing(StandardGSYVideoPlayer player) {
        if (!PLAYING.contains(player)) {
            PLAYING.add(player);
        }
    }

    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> players = new ArrayList<>(PLAYING);
        PLAYING.clear();
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
