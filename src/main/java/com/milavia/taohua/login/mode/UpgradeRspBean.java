/*
 * Holds an app upgrade check result: release notes, whether an upgrade exists or is forced, the
 * download address, the version string and the feature switches, carried as a Parcelable. The
 * strings stay null and the flags false until they are filled in.
 */
package com.milavia.taohua.login.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.FeatureSwitches;

import lombok.Data;

@NetData
@Data
public class UpgradeRspBean implements Parcelable {

    public String changeLog = null;

    public boolean forceUpgrade = false;

    public boolean upgrade = false;

    public String upgradeUrl = null;

    public String versionCode = null;

    public FeatureSwitches appSetting;

    public UpgradeRspBean() {

    }

    /**
     * Order must match writeToParcel exactly: changeLog, forceUpgrade, upgrade, upgradeUrl,
     * versionCode, appSetting.
     */
    public UpgradeRspBean(Parcel in) {
        changeLog = in.readString();
        forceUpgrade = in.readByte() != 0;
        upgrade = in.readByte() != 0;
        upgradeUrl = in.readString();
        versionCode = in.readString();
        // The feature switches are rebuilt through Java serialization and cast back to their own
        // type.
        appSetting = (FeatureSwitches) in.readSerializable();
    }

    public static final Creator<UpgradeRspBean> CREATOR = new Creator<UpgradeRspBean>() {
        @Override
        public UpgradeRspBean createFromParcel(Parcel in) {
            return new UpgradeRspBean(in);
        }

        @Override
        public UpgradeRspBean[] newArray(int size) {
            return new UpgradeRspBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(changeLog);
        // The two flags are consecutive bytes, forceUpgrade first and then upgrade; swapping these
        // lines would silently swap the flags on read.
        dest.writeByte((byte) (forceUpgrade ? 1 : 0));
        dest.writeByte((byte) (upgrade ? 1 : 0));
        dest.writeString(upgradeUrl);
        dest.writeString(versionCode);
        dest.writeSerializable(appSetting);
    }
}
