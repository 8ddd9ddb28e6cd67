/*
 * Request fields for paging through the events under one topic: the topic id, a page number and a
 * page size. All three stay unset (null and 0) until their setters are called.
 */
package net.dravator.handshoot.mvp.model.entity.param;

/**
 * 话题下的事件
 */
public class HandShootTopicDetailParam {
    private String topicId;
    private int pageNum;
    private int pageSize;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
