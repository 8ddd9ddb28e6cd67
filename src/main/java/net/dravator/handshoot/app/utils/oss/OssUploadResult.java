/*
 * Immutable record of one uploaded file's URL and its type, which is one of the two constants. The
 * upload manager picks video when the file extension is a video type and image otherwise.
 */
package net.dravator.handshoot.app.utils.oss;

/**
 * 一个文件上传后的地址与类型（1 图片，2 视频）
 */
public class OssUploadResult {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final String fileUrl;
    private final int fileType;

    public OssUploadResult(String fileUrl, int fileType) {
        this.fileUrl = fileUrl;
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFileType() {
        return fileType;
    }
}
