/*
 * Send callback of the comment box; CommentUtils passes trimmed, non-empty text.
 */
package net.dravator.handshoot.mvp.ui.widgets.comment;

/**
 * 评论输入框点发送
 */
public interface OnCommentListener {
    void onComment(String comment);
}
