package net.dravator.handshoot.mvp.model.entity;

/**
 * 事件类型
 */
public class HandShootEventTypeData {
}
