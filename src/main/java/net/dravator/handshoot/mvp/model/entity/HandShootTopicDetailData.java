package net.dravator.handshoot.mvp.model.entity;

/**
 * 话题详情
 */
public class HandShootTopicDetailData {
}
