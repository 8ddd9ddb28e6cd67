package com.quavator.ximengnews.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * 图片压缩为字节数组（微信分享缩略图）
     *
     * @param bmp         图片
     * @param needRecycle 压缩后是否回收图片
     * @param format      "PNG"、"JPEG" 或 "WEBP"，其他按 PNG
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, String format) {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        for (Bitmap.CompressFormat f : Bitmap.CompressFormat.values()) {
            if (f.name().equalsIgnoreCase(format)) {
                compressFormat = f;
            }
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(compressFormat, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
