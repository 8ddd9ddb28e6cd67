/*
 * Message object describing a change to an event's follow state: the event id, a count stored as a
 * long, and a status int. ADD (1) and SUB (2) are defined as the status values.
 */
package net.dravator.handshoot.mvp.model.event;

/**
 * 事件的关注状态 / 关注数变了（EventBus）
 */
public class HandShootSupportChangedEvent {
    public static final int ADD = 1;
    public static final int SUB = 2;
    private String id;
    private long count;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
