package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.player;

/**
 * Replacement for GSYVideoPlayer's player kernel (GSY is not served): a kernel is the DKPlayer
 * player factory that the video views play through.
 */
public interface IPlayerManager {
    xyz.doikki.videoplayer.player.PlayerFactory<?> playerFactory();
}
