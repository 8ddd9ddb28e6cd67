package com.dravator.luck.picture.lib.entity;

/**
 * Replacement for the renamed PictureSelector 2.x media entry (not served): a picked file's path, its
 * compressed copy when there is one, and its MIME type.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private String pictureType;

    public LocalMedia() {
    }

    public LocalMedia(String path, String compressPath, String pictureType) {
        this.path = path;
        this.compressPath = compressPath;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /** The MIME type, e.g. image/jpeg or video/mp4. */
    public String getPictureType() {
        return pictureType;
    }
}
