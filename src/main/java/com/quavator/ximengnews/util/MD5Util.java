/*
 * Hashes a string's UTF-8 bytes to a fixed-length hex key, which serves as the cache file name in
 * the download helpers.
 */
package com.quavator.ximengnews.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 摘要，32 位小写十六进制
     */
    public static String string2MD5(String inStr) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(inStr.getBytes(StandardCharsets.UTF_8))) {
                // "%02x" formats a byte as unsigned, so -1 becomes "ff" and 10 becomes "0a",
                // keeping two characters per byte.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
