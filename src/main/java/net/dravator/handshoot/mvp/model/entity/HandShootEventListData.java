/*
 * Models one event in a list and is Parcelable, so it can be passed in an Intent or Bundle between
 * screens. The Parcel constructor and writeToParcel read and write the same thirteen fields in the
 * same order. Booleans travel as single bytes, and the attachment and topic lists are typed lists
 * rebuilt through their own CREATORs. The two sequences must stay aligned, or every later field is
 * read from the wrong position. Only top can be changed after creation.
 */
package net.dravator.handshoot.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条随手拍事件
 */
public class HandShootEventListData implements Parcelable {
    private String id;
    private String createTime;
    private boolean publish;
    private boolean top;
    /**
     * Starts as an empty list for instances not read from a parcel; the Parcel constructor
     * replaces it.
     */
    private List<AttachmentListBean> attachmentList = new ArrayList<>();
    private String memberNickname;
    private String memberAvatarUrl;
    private List<HandShootEventTopicData> topicList = new ArrayList<>();
    private String content;
    private String areaName;
    private int handleStatus;
    private int followType;
    /**
     * The comment count is a long, so it is parcelled with writeLong and readLong to match.
     */
    private long commentQty;

    /**
     * Private, so outside code cannot create an empty instance with new; the shown way to get one
     * is through CREATOR.
     */
    private HandShootEventListData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and turns each byte back into a
     * boolean by treating any non-zero value as true.
     */
    protected HandShootEventListData(Parcel in) {
        id = in.readString();
        createTime = in.readString();
        publish = in.readByte() != 0;
        top = in.readByte() != 0;
        // Rebuilds the list element by element with the attachment CREATOR; a list written as null
        // comes back as null, replacing the empty default.
        attachmentList = in.createTypedArrayList(AttachmentListBean.CREATOR);
        memberNickname = in.readString();
        memberAvatarUrl = in.readString();
        topicList = in.createTypedArrayList(HandShootEventTopicData.CREATOR);
        content = in.readString();
        areaName = in.readString();
        handleStatus = in.readInt();
        followType = in.readInt();
        commentQty = in.readLong();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel; the Parcelable
     * contract requires the name CREATOR.
     */
    public static final Creator<HandShootEventListData> CREATOR = new Creator<HandShootEventListData>() {
        @Override
        public HandShootEventListData createFromParcel(Parcel in) {
            return new HandShootEventListData(in);
        }

        @Override
        public HandShootEventListData[] newArray(int size) {
            return new HandShootEventListData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isPublish() {
        return publish;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * The only setter, letting the top flag be changed on an existing instance.
     */
    public void setTop(boolean top) {
        this.top = top;
    }

    public List<AttachmentListBean> getAttachmentList() {
        return attachmentList;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public String getMemberAvatarUrl() {
        return memberAvatarUrl;
    }

    public List<HandShootEventTopicData> getTopicList() {
        return topicList;
    }

    public String getContent() {
        return content;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public int getFollowType() {
        return followType;
    }

    public long getCommentQty() {
        return commentQty;
    }

    /**
     * Returns 0 because the instance holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. A new field must go at the
     * same position in both, for example written after commentQty and read after the final
     * readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (publish ? 1 : 0));
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeTypedList(attachmentList);
        dest.writeString(memberNickname);
        dest.writeString(memberAvatarUrl);
        dest.writeTypedList(topicList);
        dest.writeString(content);
        dest.writeString(areaName);
        dest.writeInt(handleStatus);
        dest.writeInt(followType);
        dest.writeLong(commentQty);
    }

    /**
     * 附件：type 2 为视频，其余为图片
     */
    public static class AttachmentListBean implements Parcelable {
        /**
         * Parcelled first, before the two URL strings, in both directions.
         */
        private int type;
        private String thumbnailUrl;
        private String rawUrl;

        /**
         * The only constructor: reads type, thumbnail URL and raw URL in the order writeToParcel
         * writes them.
         */
        protected AttachmentListBean(Parcel in) {
            type = in.readInt();
            thumbnailUrl = in.readString();
            rawUrl = in.readString();
        }

        /**
         * The outer class passes this to createTypedArrayList to rebuild each attachment from the
         * parcel.
         */
        public static final Creator<AttachmentListBean> CREATOR = new Creator<AttachmentListBean>() {
            @Override
            public AttachmentListBean createFromParcel(Parcel in) {
                return new AttachmentListBean(in);
            }

            @Override
            public AttachmentListBean[] newArray(int size) {
                return new AttachmentListBean[size];
            }
        };

        public int getType() {
            return type;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getRawUrl() {
            return rawUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Keeps the order type, thumbnailUrl, rawUrl, matching the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(thumbnailUrl);
            dest.writeString(rawUrl);
        }
    }
}
