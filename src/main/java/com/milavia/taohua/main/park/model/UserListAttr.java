/*
 * Holds the filter for a user list (gender, city, online flag, keyword and list type), compares
 * and hashes by value, and can be written to and read from a Parcel. Because equals, hashCode and
 * toString are written here, Lombok's @Data does not generate them and adds only getters and
 * setters. copyFrom overwrites all five fields in place from another filter.
 */
package com.milavia.taohua.main.park.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.user.bean.UserListType;

import lombok.Data;

@Data
public class UserListAttr implements Parcelable {
    public int gender;
    public int city = 0;
    public boolean online = false;
    public String keyword;
    public UserListType type;

    public UserListAttr() {
    }

    @Override
    public boolean equals(Object obj) {
        // Two filters are equal when all five fields match; keyword uses TextUtils.equals, so two
        // null keywords count as equal, and type is compared by reference.
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        if(obj instanceof UserListAttr) {
            UserListAttr other = (UserListAttr)obj;
            return other.gender == this.gender && other.city == this.city && other.type == this.type &&
                    other.online == this.online && TextUtils.equals(other.keyword, this.keyword);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal filters get equal hashes.
        int result = gender;
        result = 31 * result + city;
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (online ? 1 : 0);
        result = 31 * result + (keyword == null ? 0 : keyword.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("gender:");
        builder.append(gender);
        builder.append(",");
        builder.append("city:");
        builder.append(city);
        builder.append(",");
        builder.append("type:");
        builder.append(type);
        builder.append(",");
        builder.append("online:");
        builder.append(online);
        builder.append("keyword:");
        builder.append(keyword);

        return builder.toString();
    }

    /**
     * Fields are read in the order writeToParcel writes them; online travels as a byte, 1 or 0,
     * and type as its code, rebuilt with UserListType.fromCode.
     */
    public UserListAttr(Parcel in) {
        gender = in.readInt();
        city = in.readInt();
        online = in.readByte() != 0;
        keyword = in.readString();
        type = UserListType.fromCode(in.readInt());
    }

    public static final Creator<UserListAttr> CREATOR = new Creator<UserListAttr>() {
        @Override
        public UserListAttr createFromParcel(Parcel in) {
            return new UserListAttr(in);
        }

        @Override
        public UserListAttr[] newArray(int size) {
            return new UserListAttr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gender);
        dest.writeInt(city);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(keyword);
        dest.writeInt(type.getCode());
    }

    /**
     * Copies all five fields, the same ones equals compares, so afterwards this filter equals
     * other.
     */
    public void copyFrom(UserListAttr other) {
        gender = other.gender;
        city = other.city;
        type = other.type;
        online = other.online;
        keyword = other.keyword;
    }
}
