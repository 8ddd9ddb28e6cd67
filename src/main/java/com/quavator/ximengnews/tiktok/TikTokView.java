/*
 * Control layer for one feed page. Once attached through a ControlWrapper, any tap on it toggles
 * playback. Player states map to its two images: the cover shows while idle or preparing, both are
 * hidden while playing, and the play icon shows while paused. It finds its children in
 * onFinishInflate, so it must be inflated from a layout containing iv_thumb and play_btn. The
 * other IControlComponent callbacks do nothing.
 */
package com.quavator.ximengnews.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavator.ximengnews.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 列表页上的播放控制：播放前显示封面，点击切换播放/暂停，暂停时显示播放图标
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    private ImageView thumb;
    private ImageView mPlayBtn;
    /**
     * Set by attach; until then, taps do nothing.
     */
    private ControlWrapper mControlWrapper;

    public TikTokView(@NonNull Context context) {
        super(context);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These come from the inflated layout and stay null if the view is built in code without
        // inflation.
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        // The whole view is the tap target, not only the play icon.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // Returns this very view as the control layer.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any state not listed here leaves both images as they were.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARING:
                thumb.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                break;
            // Pausing shows the play icon but keeps the cover hidden.
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
