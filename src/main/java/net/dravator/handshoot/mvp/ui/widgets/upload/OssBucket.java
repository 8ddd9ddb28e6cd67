package net.dravator.handshoot.mvp.ui.widgets.upload;

/**
 * 对象存储的上传配置
 */
public class OssBucket {
}
