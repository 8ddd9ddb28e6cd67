/*
 * File helpers that test existence, delete a tree, and measure a tree in megabytes.
 */
package com.quavator.ximengnews.util;

import java.io.File;

public class FileUtils {

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除文件或目录（含其中所有文件）
     */
    public static void deleteDir(File file) {
        // Children go first because File.delete cannot remove a non-empty directory; failures are
        // ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    /**
     * 文件或目录的大小，单位 MB
     */
    public static float getCacheSize(String path) {
        // Bytes are divided by 1024 twice, so 1,572,864 bytes gives 1.5.
        return size(new File(path)) / 1024f / 1024f;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file, so its length counts; a directory counts only the
        // sum of its children.
        long size = children == null ? file.length() : 0;
        for (File child : children == null ? new File[0] : children) {
            size += size(child);
        }
        return size;
    }
}
