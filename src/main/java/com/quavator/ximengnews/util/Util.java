package com.quavator.ximengnews.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * 图片转字节数组，format 为 "PNG" 时用 PNG，否则 JPEG
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress("PNG".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
