/*
 * Holds one item's author profile fields, counts and a list of StationMediaBean entries, and
 * converts it to and from an Android Parcel. writeToParcel and the Parcel constructor must agree
 * field by field, in the same order and with the same types, and CREATOR is how the framework
 * reaches that constructor. Lombok's @Data adds accessors, equals, hashCode and toString over
 * these fields.
 */
package com.milavia.taohua.main.station.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class DynamicItem implements Parcelable {
    public String birthday;
    public int cityId;
    public String content;
    public int createMinutes;
    public String createTime;
    public int distance;
    public boolean faceAuth;
    public int gender;
    public boolean goddess;
    public int id;
    public String nickName;
    public boolean ownPraiseCount;
    public int praiseCount;
    public String remarkName;
    public boolean remarked;
    public String thumHeadImg;
    public long userId;
    public boolean vip;
    public List<StationMediaBean> dynamicImageVos;

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field on one side only
     * misaligns every later read. Any nonzero flag byte reads back as true.
     */
    public DynamicItem(Parcel in) {
        birthday = in.readString();
        cityId = in.readInt();
        content = in.readString();
        createMinutes = in.readInt();
        createTime = in.readString();
        distance = in.readInt();
        faceAuth = in.readByte() != 0;
        gender = in.readInt();
        goddess = in.readByte() != 0;
        id = in.readInt();
        nickName = in.readString();
        ownPraiseCount = in.readByte() != 0;
        praiseCount = in.readInt();
        remarkName = in.readString();
        remarked = in.readByte() != 0;
        thumHeadImg = in.readString();
        userId = in.readLong();
        vip = in.readByte() != 0;
        // Yields null when a null list was written; otherwise builds a new ArrayList, rebuilding
        // each element through StationMediaBean.CREATOR.
        dynamicImageVos = in.createTypedArrayList(StationMediaBean.CREATOR);
    }

    /**
     * Leaves the strings and the list null, the numbers zero and the flags false.
     */
    public DynamicItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(birthday);
        dest.writeInt(cityId);
        dest.writeString(content);
        dest.writeInt(createMinutes);
        dest.writeString(createTime);
        dest.writeInt(distance);
        dest.writeByte((byte) (faceAuth ? 1 : 0));
        dest.writeInt(gender);
        dest.writeByte((byte) (goddess ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(nickName);
        dest.writeByte((byte) (ownPraiseCount ? 1 : 0));
        dest.writeInt(praiseCount);
        dest.writeString(remarkName);
        dest.writeByte((byte) (remarked ? 1 : 0));
        dest.writeString(thumHeadImg);
        dest.writeLong(userId);
        dest.writeByte((byte) (vip ? 1 : 0));
        dest.writeTypedList(dynamicImageVos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static field named CREATOR; newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<DynamicItem> CREATOR = new Creator<DynamicItem>() {
        @Override
        public DynamicItem createFromParcel(Parcel in) {
            return new DynamicItem(in);
        }

        @Override
        public DynamicItem[] newArray(int size) {
            return new DynamicItem[size];
        }
    };
}
