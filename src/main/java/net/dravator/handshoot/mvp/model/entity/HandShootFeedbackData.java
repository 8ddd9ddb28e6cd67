/*
 * Read-only text and creation time of a feedback entry on an event; no setters are defined.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 事件的官方处理反馈
 */
public class HandShootFeedbackData {
    private String content;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
