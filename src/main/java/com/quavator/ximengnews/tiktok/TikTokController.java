/*
 * Thin subclass of the video library's StandardVideoController that adds no behaviour. Its three
 * constructors pass straight to the matching superclass ones, so it can be built in code or
 * inflated from XML with attributes and a default style.
 */
package com.quavator.ximengnews.tiktok;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videocontroller.StandardVideoController;

/**
 * 抖音风格控制器
 */
public class TikTokController extends StandardVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
