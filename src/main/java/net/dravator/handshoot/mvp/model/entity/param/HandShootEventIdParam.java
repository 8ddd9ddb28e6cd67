/*
 * Wraps a single event id for a query; it can be set through the constructor or the setter.
 */
package net.dravator.handshoot.mvp.model.entity.param;

/**
 * 按事件 id 查询
 */
public class HandShootEventIdParam {
    private String eventId;

    public HandShootEventIdParam() {
    }

    public HandShootEventIdParam(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
