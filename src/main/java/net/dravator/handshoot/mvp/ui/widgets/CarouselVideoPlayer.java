/*
 * A video player that warns about mobile-data use before it starts playback.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.utils.blankj.NetworkUtils;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 图片浏览中的视频播放器：移动网络下先提示流量，再播放
 */
public class CarouselVideoPlayer extends StandardGSYVideoPlayer {

    public CarouselVideoPlayer(Context context) {
        super(context);
    }

    public CarouselVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlayLogicJudgeWifi() {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        // Only the 2G to 5G cellular types trigger the warning; Wi-Fi and every other type play
        // without it.
        if (type == NetworkUtils.NetworkType.NETWORK_2G || type == NetworkUtils.NetworkType.NETWORK_3G
                || type == NetworkUtils.NetworkType.NETWORK_4G || type == NetworkUtils.NetworkType.NETWORK_5G) {
            Toast.makeText(getContext(), R.string.hand_shoot_play_on_mobile_data, Toast.LENGTH_SHORT).show();
        }
        // Playback starts right after the toast on any network, so the warning never waits for the
        // user.
        startPlayLogic();
    }
}
