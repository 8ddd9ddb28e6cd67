/*
 * Request fields for submitting a new event. The content and the topic, type and area ids are
 * fixed at construction and have no getters. Only the attachment list can be read and replaced
 * afterwards, and it stays null until setAttachmentList is called.
 */
package net.dravator.handshoot.mvp.model.entity.param;

import java.util.List;

/**
 * 上报事件
 */
public class HandShootEventCreateParam {
    private String content;
    private String topicId;
    private String typeId;
    private String areaId;
    private List<HandShootAttachmentParam> attachmentList;

    public HandShootEventCreateParam(String content, String topicId, String typeId, String areaId) {
        this.content = content;
        this.topicId = topicId;
        this.typeId = typeId;
        this.areaId = areaId;
    }

    public List<HandShootAttachmentParam> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<HandShootAttachmentParam> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
