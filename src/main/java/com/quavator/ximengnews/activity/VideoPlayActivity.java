/*
 * Full-screen video player. The standard controller gets its default parts and, when a cover path
 * is given, a cover loaded into its thumb view; then the view gets the url and starts playing.
 * pause, resume and release follow the activity lifecycle, and Back is offered to the view first.
 */
package com.quavator.ximengnews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavator.ximengnews.R;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays extra videoUrl full screen with DKPlayer's standard controller; extra coverImgPath, when
 * given, is the cover until the video plays.
 */
public class VideoPlayActivity extends Activity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.video_view);
        StandardVideoController controller = new StandardVideoController(this);
        // Adds the default components with an empty title, for a video that is not live.
        controller.addDefaultControlComponent("", false);
        String coverImgPath = getIntent().getStringExtra("coverImgPath");
        if (!TextUtils.isEmpty(coverImgPath)) {
            // Glide loads the cover into the controller's thumb view while the video prepares.
            Glide.with(this).load(coverImgPath).into((ImageView) controller.findViewById(xyz.doikki.videocontroller.R.id.thumb));
        }
        videoView.setVideoController(controller);
        videoView.setUrl(getIntent().getStringExtra("videoUrl"));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The view gets Back first, for example to leave full screen. The activity closes only
        // when the view does not handle it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
