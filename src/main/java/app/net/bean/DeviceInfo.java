/*
 * Holds device identifiers for the server and derives the encoded feature string from them.
 * buildFeature reads androidId, mac and oaid, so set those fields before calling it, or their
 * current values, possibly null, are what go into the JSON. Lombok @Data supplies the getters that
 * toString uses.
 */
package app.net.bean;

import android.os.Build;
import android.util.Base64;

import app.util.CipherUtils;
import app.util.ClickUtils;
import app.util.Logger;

import com.milavia.taohua.annotation.NetData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

@Data
@NetData
public class DeviceInfo implements Serializable {
    public String id;

    public String osVersion;

    public int type;

    public String feature;

    public String androidId;

    public String oaid;

    public String mac;

    public String imei;

    /**
     * Builds a JSON object from the brand, model, androidId, mac, oaid, a fixed subChannel of
     * "store" and ClickUtils.getExt(). It encrypts the JSON text's bytes with CipherUtils under a
     * fixed key and stores the Base64 result in feature, replacing any earlier value.
     */
    public void buildFeature() {
        final JSONObject root = new JSONObject();
        root.put("brand", Build.BRAND);
        root.put("model", Build.MODEL);
        root.put("device_sn", androidId);
        root.put("wlan_mac", mac);
        root.put("oaid", oaid);
        root.put("subChannel", "store");
        root.put("ext", ClickUtils.getExt());
        String subString = root.toJSONString();
        Logger.log("subString:" + subString);
        final byte[] key = "SUB_KEY_PLACEHOLDER".getBytes();
        final byte[] encrypt = CipherUtils.encrypt(subString.getBytes(), key);
        // NO_WRAP keeps the Base64 output on one line, with no line breaks.
        feature = Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }

    @Override
    public String toString() {
        return "PhoneInfo(id=" + getId() + ", osVersion=" + getOsVersion() + ", type=" + getType() + ", feature="
                + getFeature() + ", androidId=" + getAndroidId() + ", oaid=" + getOaid() + ", mac=" + getMac()
                + ", imei=" + getImei() + ")";
    }

}
