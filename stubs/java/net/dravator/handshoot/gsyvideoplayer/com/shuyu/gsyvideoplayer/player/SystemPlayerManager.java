package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.player;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

/**
 * Replacement for GSYVideoPlayer's system-player kernel (GSY is not served): Android's MediaPlayer,
 * through DKPlayer's AndroidMediaPlayer.
 */
public class SystemPlayerManager implements IPlayerManager {
    @Override
    public xyz.doikki.videoplayer.player.PlayerFactory<?> playerFactory() {
        return AndroidMediaPlayerFactory.create();
    }
}
