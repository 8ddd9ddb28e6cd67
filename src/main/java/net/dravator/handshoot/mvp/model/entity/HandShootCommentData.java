/*
 * Describes one comment: the author's nickname and avatar, the text and the creation time, with
 * replies nested as a list of the same type in replyTo. Only position and replySimple have
 * setters, so they are the only fields callers can change on an existing instance.
 */
package net.dravator.handshoot.mvp.model.entity;

import java.util.List;

/**
 * 评论；回复在 replyTo 里
 */
public class HandShootCommentData {
    private String id;
    private String nickname;
    private String avatarUrl;
    private String content;
    private String createTime;
    private List<HandShootCommentData> replyTo;
    private int position;
    /**
     * A second reply list, separate from replyTo, that callers set directly.
     */
    private List<HandShootCommentData> replySimple;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<HandShootCommentData> getReplyTo() {
        return replyTo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<HandShootCommentData> getReplySimple() {
        return replySimple;
    }

    public void setReplySimple(List<HandShootCommentData> replySimple) {
        this.replySimple = replySimple;
    }
}
