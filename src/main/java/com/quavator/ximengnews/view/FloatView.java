package com.quavator.ximengnews.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavator.ximengnews.R;
import com.quavator.ximengnews.util.AppOpsUtil;
import com.quavator.ximengnews.util.TimeUtils;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.enums.EMoveType;
import com.yhao.floatwindow.enums.EScreen;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 悬浮音频新闻播放器，一个进程一个：播放 JSON 中 url 指向的音频，小窗里显示标题（title）、进度和播放/暂停
 */
public class FloatView {
    private static final String TAG = "floatNews";
    private static FloatView instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    View view;
    private TextView titleTv, playTv;
    private MySeekBar seekBar;
    private MediaPlayer player;
    private boolean prepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                int seconds = player.getCurrentPosition() / 1000;
                seekBar.setProgress(seconds);
                seekBar.setValue(TimeUtils.getTime(seconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private FloatView(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FloatView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatView(context);
        }
        return instance;
    }

    /**
     * 从头播放新的音频，替换正在播放的
     */
    public void mediaRePlay(String json) throws JSONException, IOException {
        JSONObject params = new JSONObject(json);
        if (view == null) {
            createWindow();
        }
        titleTv.setText(params.optString("title"));
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                seekBar.setMax(mp.getDuration() / 1000);
                seekBar.setTotal(TimeUtils.getTime(mp.getDuration() / 1000));
                mediaPlay();
            });
            player.setOnCompletionListener(mp -> playTv.setText("播放"));
        } else {
            player.reset();
        }
        prepared = false;
        handler.removeCallbacks(progress);
        player.setDataSource(params.getString("url"));
        player.prepareAsync();
        if (AppOpsUtil.getAppOps(context)) {
            FloatWindow.get(TAG).show();
        }
    }

    public void mediaPause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            playTv.setText("播放");
        }
    }

    public void mediaPlay() {
        if (player != null && prepared) {
            player.start();
            playTv.setText("暂停");
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    private void createWindow() {
        view = LayoutInflater.from(context).inflate(R.layout.float_news_layout, null);
        titleTv = view.findViewById(R.id.news_title_tv);
        playTv = view.findViewById(R.id.play_news_tv);
        seekBar = view.findViewById(R.id.news_seek_bar);
        playTv.setOnClickListener(v -> {
            if (player != null && player.isPlaying()) {
                mediaPause();
            } else {
                mediaPlay();
            }
        });
        view.findViewById(R.id.close_news_tv).setOnClickListener(v -> destroy());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int seconds, boolean fromUser) {
                if (fromUser && player != null && prepared) {
                    player.seekTo(seconds * 1000);
                    seekBar.setValue(TimeUtils.getTime(seconds));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        FloatWindow.destroy(TAG);
        FloatWindow.with(context)
                .setView(view)
                .setWidth(EScreen.WIDTH, 0.9f)
                .setHeight(EScreen.HEIGHT, 0.16f)
                .setX(EScreen.WIDTH, 0.05f)
                .setY(EScreen.HEIGHT, 0.78f)
                .setMoveType(EMoveType.ACTIVE)
                .setDesktopShow(true)
                .setTag(TAG)
                .build();
    }

    /**
     * 停止播放并关闭小窗
     */
    public void destroy() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        FloatWindow.destroy(TAG);
        view = null;
        instance = null;
    }
}
