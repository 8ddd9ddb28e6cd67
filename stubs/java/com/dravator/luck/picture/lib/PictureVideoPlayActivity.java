package com.dravator.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Replacement for the renamed PictureSelector 2.x video player (not served): plays the file of the
 * extra "video_path" full screen, with Android's VideoView.
 */
public class PictureVideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("video_path"));
        video.setOnCompletionListener(player -> finish());
        video.start();
    }
}
