/*
 * Upload settings for object storage: endpoint, bucket name and folder. They are exposed through
 * getters only, and nothing in this class assigns them.
 */
package net.dravator.handshoot.mvp.ui.widgets.upload;

/**
 * 对象存储的上传配置：文件 PUT 到 endpoint/bucketName/dir/文件名
 */
public class OssBucket {
    private String endpoint;
    private String bucketName;
    private String dir;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getDir() {
        return dir;
    }
}
