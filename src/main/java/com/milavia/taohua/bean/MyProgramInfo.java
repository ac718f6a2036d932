package com.milavia.taohua.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

/** An own dating program; travels as a Parcelable extra. */
@Data
@NetData
public class MyProgramInfo implements Parcelable {
    public long id;
    public int programmeId;
    public String content;
    public String createTime;
    public int enrollCount;
    public int praiseCount;
    public int ownPraiseCount;
    public int remainderMinutes;
    public boolean remarked;
    public List<OwnImageVosInfo> programImageVos;

    public MyProgramInfo() {
    }

    public MyProgramInfo(Parcel in) {
        id = in.readLong();
        programmeId = in.readInt();
        content = in.readString();
        createTime = in.readString();
        enrollCount = in.readInt();
        praiseCount = in.readInt();
        ownPraiseCount = in.readInt();
        remainderMinutes = in.readInt();
        remarked = in.readByte() != 0;
        programImageVos = in.createTypedArrayList(OwnImageVosInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(programmeId);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeInt(enrollCount);
        dest.writeInt(praiseCount);
        dest.writeInt(ownPraiseCount);
        dest.writeInt(remainderMinutes);
        dest.writeByte((byte) (remarked ? 1 : 0));
        dest.writeTypedList(programImageVos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyProgramInfo> CREATOR = new Creator<MyProgramInfo>() {
        @Override
        public MyProgramInfo createFromParcel(Parcel in) {
            return new MyProgramInfo(in);
        }

        @Override
        public MyProgramInfo[] newArray(int size) {
            return new MyProgramInfo[size];
        }
    };
}
