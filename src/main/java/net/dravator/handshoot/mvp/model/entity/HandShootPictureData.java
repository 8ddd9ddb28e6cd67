/*
 * Describes one item in the picture viewer, either a video or an image according to its type
 * string. It holds a video cover URL, a region URL and an image thumbnail. Unlike the other
 * Parcelable models here, it has a public no-arg constructor and setters, so callers build it
 * field by field before it is parcelled. The Parcel constructor and writeToParcel handle the four
 * strings in the same order, with type first.
 */
package net.dravator.handshoot.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片浏览的一项：type 为 "video" 或 "image"
 */
public class HandShootPictureData implements Parcelable {
    private String type;
    private String videoCover;
    private String regionUrl;
    private String imageThumbnail;

    /**
     * Public so callers can create an empty item and fill it through the setters.
     */
    public HandShootPictureData() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected HandShootPictureData(Parcel in) {
        type = in.readString();
        videoCover = in.readString();
        regionUrl = in.readString();
        imageThumbnail = in.readString();
    }

    public static final Creator<HandShootPictureData> CREATOR = new Creator<HandShootPictureData>() {
        @Override
        public HandShootPictureData createFromParcel(Parcel in) {
            return new HandShootPictureData(in);
        }

        @Override
        public HandShootPictureData[] newArray(int size) {
            return new HandShootPictureData[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getRegionUrl() {
        return regionUrl;
    }

    public void setRegionUrl(String regionUrl) {
        this.regionUrl = regionUrl;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: type, videoCover, regionUrl, imageThumbnail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(videoCover);
        dest.writeString(regionUrl);
        dest.writeString(imageThumbnail);
    }
}
