/*
 * Streams the radio address through one MediaPlayer. prepareAsync starts loading; the prepared
 * listener starts playback and enables the button, which then toggles between pause and start.
 * Errors show a message on the button, and the player is released in onDestroy.
 */
package com.quavator.ximengnews.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;

import com.quavator.ximengnews.R;

import java.io.IOException;

/**
 * The radio: plays the live stream R.string.radio_stream_url, with one play/pause button.
 */
public class RadioBroadcastActivity extends Activity {

    MediaPlayer player;
    Button playBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_broadcast);
        playBtn = findViewById(R.id.radio_play_btn);
        playBtn.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                playBtn.setText(R.string.radio_play);
            } else {
                player.start();
                playBtn.setText(R.string.radio_pause);
            }
        });
        // The button stays disabled until the player is prepared, because the toggle calls start
        // and pause.
        playBtn.setEnabled(false);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            playBtn.setEnabled(true);
            playBtn.setText(R.string.radio_pause);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            playBtn.setText(R.string.radio_error);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(getString(R.string.radio_stream_url));
            player.prepareAsync();
        } catch (IOException e) {
            playBtn.setText(R.string.radio_error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
