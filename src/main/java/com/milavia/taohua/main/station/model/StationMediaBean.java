/*
 * Carries one media entry's id, flags, type and URL strings, and flattens them to an Android
 * Parcel and back; DynamicItem nests a list of these through CREATOR.
 */
package com.milavia.taohua.main.station.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class StationMediaBean implements Parcelable {
    public int id;
    public boolean fire;
    public boolean fired;
    public int imageType;
    public String oriImageUrl;
    /**
     * 缩略图
     */
    public String thumImageUrl;
    public String blurImageUrl;
    public String videoUrl;

    /**
     * Must read in the same order and types as writeToParcel: one int, two flag bytes, another
     * int, then four strings. Any change must be mirrored there.
     */
    public StationMediaBean(Parcel in) {
        id = in.readInt();
        fire = in.readByte() != 0;
        fired = in.readByte() != 0;
        imageType = in.readInt();
        oriImageUrl = in.readString();
        thumImageUrl = in.readString();
        blurImageUrl = in.readString();
        videoUrl = in.readString();
    }

    public StationMediaBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Each flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (fire ? 1 : 0));
        dest.writeByte((byte) (fired ? 1 : 0));
        dest.writeInt(imageType);
        dest.writeString(oriImageUrl);
        dest.writeString(thumImageUrl);
        dest.writeString(blurImageUrl);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * DynamicItem's createTypedArrayList calls this to rebuild each list element.
     */
    public static final Creator<StationMediaBean> CREATOR = new Creator<StationMediaBean>() {
        @Override
        public StationMediaBean createFromParcel(Parcel in) {
            return new StationMediaBean(in);
        }

        @Override
        public StationMediaBean[] newArray(int size) {
            return new StationMediaBean[size];
        }
    };
}
