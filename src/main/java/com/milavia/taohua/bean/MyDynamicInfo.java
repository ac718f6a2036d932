package com.milavia.taohua.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

/** An own post, as listed by aqs/uapi/radio/dynamic/owner; travels as a Parcelable extra. */
@Data
@NetData
public class MyDynamicInfo implements Parcelable {
    public long id;
    public String content;
    public String createTime;
    public int cityId;
    public int praiseCount;
    public boolean remarked;
    public List<OwnImageVosInfo> dynamicOwnImageVos;

    public MyDynamicInfo() {
    }

    public MyDynamicInfo(Parcel in) {
        id = in.readLong();
        content = in.readString();
        createTime = in.readString();
        cityId = in.readInt();
        praiseCount = in.readInt();
        remarked = in.readByte() != 0;
        dynamicOwnImageVos = in.createTypedArrayList(OwnImageVosInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeInt(cityId);
        dest.writeInt(praiseCount);
        dest.writeByte((byte) (remarked ? 1 : 0));
        dest.writeTypedList(dynamicOwnImageVos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyDynamicInfo> CREATOR = new Creator<MyDynamicInfo>() {
        @Override
        public MyDynamicInfo createFromParcel(Parcel in) {
            return new MyDynamicInfo(in);
        }

        @Override
        public MyDynamicInfo[] newArray(int size) {
            return new MyDynamicInfo[size];
        }
    };
}
