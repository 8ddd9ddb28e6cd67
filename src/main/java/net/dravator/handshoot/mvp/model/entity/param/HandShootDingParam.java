/*
 * Request fields for following or unfollowing an event: the event id and an int followed flag,
 * both settable.
 */
package net.dravator.handshoot.mvp.model.entity.param;

/**
 * 关注（1）/ 取消关注（0）
 */
public class HandShootDingParam {
    private int followed;
    private String eventId;

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
