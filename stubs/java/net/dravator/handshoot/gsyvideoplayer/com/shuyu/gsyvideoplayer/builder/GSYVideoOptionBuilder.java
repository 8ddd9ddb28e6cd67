/*
 * The four fields stay as set until build passes them together to the player's setUp; any not set
 * goes on as null or false.
 */
package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Replacement for GSYVideoPlayer's option builder (GSY is not served): the cover, url, fullscreen
 * lock and callback, handed to a player by build.
 */
public class GSYVideoOptionBuilder {
    protected View thumbImageView;
    protected String url;
    protected boolean needLockFull;
    protected GSYSampleCallBack videoAllCallBack;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        thumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        videoAllCallBack = callBack;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, thumbImageView, needLockFull, videoAllCallBack);
    }
}
