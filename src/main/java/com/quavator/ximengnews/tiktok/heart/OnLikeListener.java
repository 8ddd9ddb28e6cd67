/*
 * Callbacks from DYLikeView after a tap, one per new state, passing the view itself.
 */
package com.quavator.ximengnews.tiktok.heart;

/**
 * 点赞按钮的状态回调（点击切换后调用）
 */
public interface OnLikeListener {
    void liked(DYLikeView v);

    void unLiked(DYLikeView v);
}
