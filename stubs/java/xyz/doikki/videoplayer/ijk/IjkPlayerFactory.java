/*
 * Players it creates decode with the platform MediaPlayer, so formats that only ijkplayer decodes
 * will not play.
 */
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * Stand-in for DKPlayer's native ijkplayer factory: it hands on to Android's MediaPlayer.
 */
public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return AndroidMediaPlayerFactory.create().createPlayer(context);
    }
}
