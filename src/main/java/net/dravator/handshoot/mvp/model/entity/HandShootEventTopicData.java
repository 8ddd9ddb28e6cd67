/*
 * Describes a topic an event belongs to, with its id, its name and the id of its group. It is
 * Parcelable, so HandShootEventListData can write its topic list and rebuild it. The Parcel
 * constructor reads the three strings in the order writeToParcel writes them. The fields have no
 * setters.
 */
package net.dravator.handshoot.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 事件所属的话题
 */
public class HandShootEventTopicData implements Parcelable {
    private String id;
    private String name;
    private String groupId;

    /**
     * The only constructor; reads id, name and groupId in that order.
     */
    protected HandShootEventTopicData(Parcel in) {
        id = in.readString();
        name = in.readString();
        groupId = in.readString();
    }

    /**
     * HandShootEventListData passes this to createTypedArrayList to rebuild each topic.
     */
    public static final Creator<HandShootEventTopicData> CREATOR = new Creator<HandShootEventTopicData>() {
        @Override
        public HandShootEventTopicData createFromParcel(Parcel in) {
            return new HandShootEventTopicData(in);
        }

        @Override
        public HandShootEventTopicData[] newArray(int size) {
            return new HandShootEventTopicData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(groupId);
    }
}
