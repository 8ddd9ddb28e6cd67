/*
 * Mutable model of one top-level comment in a multi-type list. getItemType always returns 1, the
 * value a multi-item adapter of that library uses to pick this row's layout, against
 * SecondLevelBean's 2. secondLevelBeans holds its replies. id, pid, receiverId and getSecond have
 * setters but no getters here, and the reply total is read through getTotalCount from commentNum.
 */
package com.quavator.ximengnews.tiktok.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 一级评论（评论列表的条目类型 1）
 */
public class FirstLevelBean implements MultiItemEntity {
    private String id;
    private String content;
    private String headImg;
    private String userName;
    private String userId;
    private String commentId;
    private String pid;
    private String receiverId;
    private long createTime;
    /**
     * Exposed as getIsLike/setIsLike, so bean-style tools see a property named isLike; likeCount
     * is a separate number that nothing here syncs with it.
     */
    private boolean isLike;
    private int likeCount;
    private int commentNum;
    /**
     * position and positionCount are stored as given; nothing here derives or checks them, so
     * callers must keep them in step with the list.
     */
    private int position;
    private int positionCount;
    private boolean getSecond;
    /**
     * Null until setSecondLevelBeans is called.
     */
    private List<SecondLevelBean> secondLevelBeans;

    @Override
    public int getItemType() {
        return 1;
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

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /** 回复总数：即接口给的 commentNum */
    public int getTotalCount() {
        // There is no separate total field. After setCommentNum(5) this returns 5, even if
        // secondLevelBeans holds fewer replies.
        return commentNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public void setGetSecond(boolean getSecond) {
        this.getSecond = getSecond;
    }

    public List<SecondLevelBean> getSecondLevelBeans() {
        return secondLevelBeans;
    }

    public void setSecondLevelBeans(List<SecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
    }
}
