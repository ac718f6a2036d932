package com.milavia.taohua.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** One image or video of an own post or program; travels as a Parcelable. */
@Data
@NetData
public class OwnImageVosInfo implements Parcelable {
    public boolean fire;
    public int imageType;
    public int imageStatus;
    public String oriImageUrl;
    public String thumImageUrl;
    public String videoUrl;

    public OwnImageVosInfo() {
    }

    public OwnImageVosInfo(Parcel in) {
        fire = in.readByte() != 0;
        imageType = in.readInt();
        imageStatus = in.readInt();
        oriImageUrl = in.readString();
        thumImageUrl = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fire ? 1 : 0));
        dest.writeInt(imageType);
        dest.writeInt(imageStatus);
        dest.writeString(oriImageUrl);
        dest.writeString(thumImageUrl);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OwnImageVosInfo> CREATOR = new Creator<OwnImageVosInfo>() {
        @Override
        public OwnImageVosInfo createFromParcel(Parcel in) {
            return new OwnImageVosInfo(in);
        }

        @Override
        public OwnImageVosInfo[] newArray(int size) {
            return new OwnImageVosInfo[size];
        }
    };
}
