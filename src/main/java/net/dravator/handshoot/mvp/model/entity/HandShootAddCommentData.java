/*
 * Carries the message returned after posting a comment, read through getMsg.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 发表评论的结果
 */
public class HandShootAddCommentData {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
