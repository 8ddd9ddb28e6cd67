/*
 * Read-only share payload for an event or topic: the link, title, description and image URL, with
 * getters only.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 事件 / 话题的分享信息
 */
public class HandShootEventShareData {
    private String shareUrl;
    private String title;
    private String description;
    private String shareImageUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }
}
