/*
 * Mutable request fields for posting a comment or a reply: the event id, the text and a replyId,
 * each with a getter and setter.
 */
package net.dravator.handshoot.mvp.model.entity.param;

/**
 * 发表评论 / 回复
 */
public class HandShootAddCommentParam {
    private String eventId;
    private String content;
    private String replyId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
}
