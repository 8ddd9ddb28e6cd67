/*
 * Inflates tiktok_like_view into a vertical layout and keeps the liked flag in step with the
 * heart's selected state. The count text is never changed here, so callers set it with
 * setHeartNum.
 */
package com.quavator.ximengnews.tiktok.heart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavator.ximengnews.R;

/**
 * 抖音式点赞按钮：心形与下方的点赞数；点击切换状态（带缩放动画）并通知 OnLikeListener，
 * setLiked 只改状态不通知。
 */
public class DYLikeView extends LinearLayout implements View.OnClickListener {
    private final ImageView mHeart;
    private final TextView mNum;
    private boolean mLiked;
    private OnLikeListener mListener;

    public DYLikeView(Context context) {
        this(context, null);
    }

    public DYLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tiktok_like_view, this);
        mHeart = findViewById(R.id.like_heart_iv);
        mNum = findViewById(R.id.like_num_tv);
        setOnClickListener(this);
    }

    public void setHeartNum(String text) {
        mNum.setText(text);
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        // Selected state and mLiked always change together, so the heart matches what onClick
        // toggles next.
        mHeart.setSelected(liked);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        setLiked(!mLiked);
        if (mLiked) {
            // The heart jumps to 130% size and shrinks back to 100% over 300 ms; unliking has no
            // animation.
            mHeart.setScaleX(1.3f);
            mHeart.setScaleY(1.3f);
            mHeart.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
        if (mListener != null) {
            // The state is already flipped, so liked fires after turning on and unLiked after
            // turning off.
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }
}
