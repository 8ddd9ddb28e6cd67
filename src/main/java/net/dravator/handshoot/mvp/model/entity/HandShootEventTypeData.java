/*
 * Read-only id and name of an event type, with getters only.
 */
package net.dravator.handshoot.mvp.model.entity;

/**
 * 事件类型
 */
public class HandShootEventTypeData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
