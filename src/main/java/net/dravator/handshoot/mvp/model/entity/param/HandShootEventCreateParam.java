package net.dravator.handshoot.mvp.model.entity.param;

import java.util.List;

/**
 * 上报事件
 */
public class HandShootEventCreateParam {
    private List<HandShootAttachmentParam> attachmentList;

    public List<HandShootAttachmentParam> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<HandShootAttachmentParam> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
