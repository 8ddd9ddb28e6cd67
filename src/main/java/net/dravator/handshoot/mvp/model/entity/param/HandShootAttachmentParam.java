/*
 * Mutable attachment entry for a new event: a URI string and an int type, each settable.
 */
package net.dravator.handshoot.mvp.model.entity.param;

/**
 * 上报事件的附件
 */
public class HandShootAttachmentParam {
    private String uri;
    private int type;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
