package com.quavator.ximengnews.view;

import android.content.Context;

/**
 * 悬浮音频新闻播放器，一个进程一个
 */
public class FloatView {
    private static FloatView instance;

    public static FloatView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    public void destroy() {
        instance = null;
    }
}
