/*
 * Carries the profile-completion form (personal details, chosen city, expect and programme type
 * ids, location and device info) as a Parcelable so it can be handed between Android components.
 * writeToParcel writes each field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any field added, removed or moved must change in
 * both places in step, or every later value is read from the wrong position.
 */
package com.milavia.taohua.login.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;
import app.net.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 完善资料Bean
 **/
@Data
@AllArgsConstructor
@NetData
public class PerfectInfoBean implements Parcelable {
    /**
     * 生日
     */
    public String birthday;
    /**
     * 性别
     */
    public int gender;
    /**
     * 头像地址
     */
    public String headImg;
    /**
     * 身高
     */
    public int height;
    /**
     * 简介
     */
    public String introduction;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 服务类型
     */
    public int professionType;
    /**
     * 是否显示微信
     */
    public boolean showWechat;
    /**
     * 微信号
     */
    public String wechatId;
    /**
     * 体重
     */
    public int weight;

    /**
     * Initialized here so the Parcel constructor can fill it with readList, which appends into an
     * existing list rather than creating a new one.
     */
    public List<Integer> cityIds = new ArrayList<>();

    public List<Integer> expectTypes = new ArrayList<>();

    public List<Integer> programmeTypes = new ArrayList<>();

    public LocationInfo locationInfo;

    public DeviceInfo phoneInfo;

    public PerfectInfoBean() {
    }

    public PerfectInfoBean(Parcel in) {
        birthday = in.readString();
        gender = in.readInt();
        headImg = in.readString();
        height = in.readInt();
        introduction = in.readString();
        nickName = in.readString();
        professionType = in.readInt();
        // Booleans travel as one byte, written as 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        showWechat = in.readByte() != 0;
        wechatId = in.readString();
        weight = in.readInt();
        // Field initializers run before this body, so the three lists start empty and end up
        // holding only the parceled ids; Integer's class loader is passed so the boxed elements
        // can be rebuilt.
        in.readList(cityIds, Integer.class.getClassLoader());
        in.readList(expectTypes, Integer.class.getClassLoader());
        in.readList(programmeTypes, Integer.class.getClassLoader());
        // These two objects go through Java serialization, so each cast must match the type
        // written at the same position in writeToParcel.
        locationInfo = (LocationInfo) in.readSerializable();
        phoneInfo = (DeviceInfo) in.readSerializable();
    }

    public static final Creator<PerfectInfoBean> CREATOR = new Creator<PerfectInfoBean>() {
        @Override
        public PerfectInfoBean createFromParcel(Parcel in) {
            return new PerfectInfoBean(in);
        }

        @Override
        public PerfectInfoBean[] newArray(int size) {
            return new PerfectInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeString(headImg);
        dest.writeInt(height);
        dest.writeString(introduction);
        dest.writeString(nickName);
        dest.writeInt(professionType);
        dest.writeByte((byte) (showWechat ? 1 : 0));
        dest.writeString(wechatId);
        dest.writeInt(weight);
        dest.writeList(cityIds);
        dest.writeList(expectTypes);
        dest.writeList(programmeTypes);
        dest.writeSerializable(locationInfo);
        dest.writeSerializable(phoneInfo);
    }
}
