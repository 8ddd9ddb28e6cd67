/*
 * Read-only topic details: id, name, description text and image URL, with getters only.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 话题详情
 */
public class HandShootTopicDetailData {
    private String id;
    private String name;
    private String description;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
