/*
 * Encrypts and decrypts UTF-8 text with DES, producing or reading Base64. Any exception is printed
 * and returned as an empty string, so an empty result also means failure.
 */
package com.quavator.ximengnews.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（ECB/PKCS5，Base64 文本）
 */
public class DesUtil {
    /**
     * 唤醒链接 nativeToJS 参数的密钥，与服务端约定
     */
    public static final String LINK_KEY = "YOUR_LINK_DES_KEY";

    public static String encrypt(String data, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String data, String key) {
        try {
            // DEFAULT decoding also accepts line-wrapped Base64, while encrypt writes a single
            // unwrapped line.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decodeStr(String data) {
        return decrypt(data, LINK_KEY);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of the UTF-8 key and throws for shorter keys, which
        // the callers turn into "".
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
