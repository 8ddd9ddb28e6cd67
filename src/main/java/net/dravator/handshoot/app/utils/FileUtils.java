/*
 * Decides whether a path is a video by the text after its last dot alone.
 */
package net.dravator.handshoot.app.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "flv",
            "wmv", "m3u8", "webm", "ts", "rmvb", "m4v");

    /** 按扩展名判断是否视频 */
    public static boolean isVideo(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return false;
        }
        // Matching ignores case: "a/clip.MKV" yields "mkv" and counts as a video, while a path
        // ending in a dot yields "" and does not.
        return VIDEO_TYPES.contains(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US));
    }
}
