package net.dravator.handshoot.mvp.model.entity;

/**
 * 事件的官方处理反馈
 */
public class HandShootFeedbackData {
}
