/*
 * Base for screens that host a VideoView. onCreate sets the subclass's layout, applies a title
 * only when getTitleResId is nonzero, and then calls initView. Pause, resume, release and back
 * handling act on mVideoView whenever a subclass has assigned it, and do nothing while it is null.
 */
package com.quavator.ximengnews.tiktok;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频页面的基类：设置布局后 initView，并随生命周期暂停、恢复、释放播放器
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {

    /**
     * Assigned by subclasses; every lifecycle hook here checks it for null.
     */
    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // 0 is the "no title" value that the default getTitleResId returns.
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
        initView();
    }

    protected abstract int getLayoutResId();

    protected int getTitleResId() {
        return 0;
    }

    protected void initView() {
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    protected void setStatusBarTransparent() {
        // Lets content draw under the status bar while layout insets stay stable.
        // setStatusBarColor needs API 21 or higher.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when the player
        // reports it did not consume it.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
