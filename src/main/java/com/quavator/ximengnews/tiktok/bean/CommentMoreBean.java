/*
 * Holds a position, a position count and a total count as plain longs for one entry of a
 * multi-type list, and reports item type 3 for every instance.
 */
package com.quavator.ximengnews.tiktok.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommentMoreBean implements MultiItemEntity {
    private long position;
    private long positionCount;
    private long totalCount;

    public long getPosition() {
        return position;
    }

    public long getPositionCount() {
        return positionCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPositionCount(long positionCount) {
        this.positionCount = positionCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Does not depend on any field, so every CommentMoreBean is shown with the same layout type.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
