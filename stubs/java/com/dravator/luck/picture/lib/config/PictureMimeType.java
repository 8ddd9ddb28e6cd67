package com.dravator.luck.picture.lib.config;

import com.luck.picture.lib.config.SelectMimeType;

/**
 * Replacement for the renamed PictureSelector 2.x MIME helper (not served), on PictureSelector v3's
 * gallery types.
 */
public final class PictureMimeType {

    public static int ofAll() {
        return SelectMimeType.ofAll();
    }

    public static int ofImage() {
        return SelectMimeType.ofImage();
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }
}
