/*
 * Pairs an event id with its follow count, which is stored as a long; callers can set both.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 事件的统计（关注数）
 */
public class HandShootEventStatusData {
    private String eventId;
    private long followQty;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getFollowQty() {
        return followQty;
    }

    public void setFollowQty(long followQty) {
        this.followQty = followQty;
    }
}
