/*
 * Read-only id and name pair for a located area, with no setters.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 定位到的区域
 */
public class HandShootAreaLocateData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
