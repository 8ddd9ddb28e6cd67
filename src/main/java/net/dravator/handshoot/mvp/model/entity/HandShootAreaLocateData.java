package net.dravator.handshoot.mvp.model.entity;

/**
 * 定位到的区域
 */
public class HandShootAreaLocateData {
}
