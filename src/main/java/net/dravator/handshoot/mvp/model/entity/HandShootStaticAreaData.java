package net.dravator.handshoot.mvp.model.entity;

/**
 * 区域（地区选择）
 */
public class HandShootStaticAreaData {
}
