/*
 * Holds a comment this device has liked, keyed by event id and comment id, with the like count
 * last seen. Only the count can change after construction, through setCommentQty.
 */
package net.dravator.handshoot.mvp.model.db.entities;

/**
 * 本机点过赞的一条评论与最后知道的点赞数
 */
public class CommentLikeData {
    private final String eventId;
    private final String commentId;
    private int commentQty;

    public CommentLikeData(String eventId, String commentId, int commentQty) {
        this.eventId = eventId;
        this.commentId = commentId;
        this.commentQty = commentQty;
    }

    public String getEventId() {
        return eventId;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getCommentQty() {
        return commentQty;
    }

    public void setCommentQty(int commentQty) {
        this.commentQty = commentQty;
    }
}
