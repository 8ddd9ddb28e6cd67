/*
 * Pairs a comment id with its like count and an int flag for whether the current user liked it.
 * Every field has a setter, so callers can update this state in place.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 评论的点赞数与本人是否点赞
 */
public class HandShootCommentLikeData {
    private String commentId;
    private int likeNum;
    private int isLike;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
