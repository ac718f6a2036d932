/*
 * Holds a thumbnail URL and an original image URL and can be written to and read from a Parcel;
 * Lombok adds the two-argument constructor, getters, equals, hashCode and toString.
 */
package com.milavia.taohua.main.park.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
public class ImgUrlBean implements Parcelable {
    // 缩略图
    public String thumbImg;
    // 原图
    public String origImg;

    /**
     * Reads thumbImg then origImg, the same order writeToParcel writes them; changing one order
     * without the other swaps the two URLs.
     */
    public ImgUrlBean(Parcel in) {
        thumbImg = in.readString();
        origImg = in.readString();
    }

    public static final Creator<ImgUrlBean> CREATOR = new Creator<ImgUrlBean>() {
        @Override
        public ImgUrlBean createFromParcel(Parcel in) {
            return new ImgUrlBean(in);
        }

        @Override
        public ImgUrlBean[] newArray(int size) {
            return new ImgUrlBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbImg);
        dest.writeString(origImg);
    }
}
