package net.dravator.handshoot.app.utils.oss;

import java.util.List;

/**
 * 上传回调（主线程）
 */
public interface UploadListener {

    /**
     * One result per path, in the order the paths were given.
     */
    void onSuccess(List<OssUploadResult> resultList);

    void onError(Throwable e);

    /**
     * @param loaded 已上传字节数
     * @param total  全部文件的字节数
     * @param rate   全部文件的进度 0~1
     * @param mark   当前文件的进度 0~1
     */
    void onProgress(int loaded, int total, float rate, float mark);
}
