/*
 * Builds static-file URLs by appending a path to a fixed host as is, with no slash added between
 * them.
 */
package net.dravator.handshoot.app.utils;

public class OssHostUtils {

    /** 静态文件（评论 json 等）所在的主机 */
    public static final String STATIC_HOST = "https://handshoot-static.example";

    public static String getWholeJsonUrl(String path) {
        return STATIC_HOST + path;
    }
}
