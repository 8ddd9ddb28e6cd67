package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.GSYVideoManager;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.cache.CacheFactory;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.player.PlayerFactory;

/**
 * Replacement for GSYVideoPlayer's standard player (GSY is not served): the cover view lies over a
 * DKPlayer VideoView with its standard controller (play, seek, fullscreen); startPlayLogic plays the
 * url through the kernel and cache manager that PlayerFactory and CacheFactory name at that moment,
 * release stops it and shows the cover again.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    protected final VideoView videoView;
    protected final FrameLayout thumbLayout;
    protected String url;
    protected boolean needLockFull;
    protected GSYSampleCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        thumbLayout = new FrameLayout(context);
        addView(thumbLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandardVideoController controller = new StandardVideoController(context) {
            @Override
            public boolean showNetWarning() {
                // The player that starts the video decides about mobile data.
                return false;
            }

            @Override
            protected void onVisibilityChanged(boolean isVisible, Animation anim) {
                super.onVisibilityChanged(isVisible, anim);
                if (!needLockFull) {
                    mLockButton.setVisibility(GONE);
                }
            }
        };
        controller.addControlComponent(new VodControlView(context));
        videoView.setVideoController(controller);
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                if (state == VideoView.STATE_PLAYING) {
                    thumbLayout.setVisibility(GONE);
                } else if (state == VideoView.STATE_PLAYBACK_COMPLETED && callBack != null) {
                    callBack.onAutoComplete(url);
                } else if (state == VideoView.STATE_ERROR && callBack != null) {
                    callBack.onPlayError(url);
                }
            }
        });
    }

    /** What the option builder hands on: the url, the cover shown until it plays, the lock and the callback. */
    public void setUp(String url, View thumb, boolean needLockFull, GSYSampleCallBack callBack) {
        this.url = url;
        this.needLockFull = needLockFull;
        this.callBack = callBack;
        thumbLayout.removeAllViews();
        if (thumb != null) {
            thumbLayout.addView(thumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        thumbLayout.setVisibility(VISIBLE);
    }

    public void startPlayLogic() {
        videoView.release();
        videoView.setPlayerFactory(PlayerFactory.getPlayManager().playerFactory());
        videoView.setUrl(CacheFactory.getCacheManager().source(url));
        // Other players keep playing here, while GSYVideoPlayer's shared manager plays one video
        // at a time, so starting one stops the last.
        GSYVideoManager.playing(this);
        videoView.start();
    }

    public boolean isIfCurrentIsFullscreen() {
        return videoView.isFullScreen();
    }

    public void onBackFullscreen() {
        videoView.stopFullScreen();
    }

    public void release() {
        videoView.release();
        thumbLayout.setVisibility(VISIBLE);
    }
}
