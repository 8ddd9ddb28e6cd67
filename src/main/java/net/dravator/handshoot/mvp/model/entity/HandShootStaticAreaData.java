/*
 * Read-only id and name of an area offered for selection, with getters only.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 区域（地区选择）
 */
public class HandShootStaticAreaData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
