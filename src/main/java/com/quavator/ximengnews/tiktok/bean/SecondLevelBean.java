/*
 * Mutable model of one reply under a top-level comment, placed in the same list as FirstLevelBean
 * rows. getItemType always returns 2, which separates it from their 1. Besides its author,
 * content, time and like fields, it carries replyUserName, isReply, and three indexes that only
 * hold what their setters store. id, receiverId and totalCount can be set but have no getter here.
 */
package com.quavator.ximengnews.tiktok.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 二级评论，即回复（评论列表的条目类型 2）
 */
public class SecondLevelBean implements MultiItemEntity {
    private String id;
    private String content;
    private String headImg;
    private String userName;
    /**
     * Kept apart from userName; this class does not link the two names.
     */
    private String replyUserName;
    private String userId;
    private String commentId;
    private String pid;
    private String receiverId;
    private long createTime;
    /**
     * Exposed as getIsLike/setIsLike, as in FirstLevelBean, with likeCount as a separate number
     * that nothing here syncs.
     */
    private boolean isLike;
    private int likeCount;
    /**
     * An int rather than a boolean, so callers compare it as a number; this class gives its values
     * no meaning.
     */
    private int isReply;
    /**
     * Only setTotalCount touches it; nothing in this class reads it back.
     */
    private int totalCount;
    private int position;
    /**
     * position, childPosition and positionCount are stored as given and never checked against a
     * list, so a caller that inserts or removes rows must update them itself.
     */
    private int childPosition;
    private int positionCount;

    @Override
    public int getItemType() {
        return 2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }
}
