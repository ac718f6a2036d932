package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;

import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;

import app.program.model.ProgramType;

/**
 * Tap throttling and device identity.
 */
public class ClickUtils {

    /** Taps closer together than this count as one. */
    public static final long MIN_CLICK_INTERVAL = 500;
    public static long lastClickTime;

    /**
     * True when this tap follows the last one within MIN_CLICK_INTERVAL, so the caller drops it.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    // G7me: the Me tab keeps the user's city id
    /** Keeps the user's city id (SharedPreferences "city_id"). */
    public static void saveCityId(int cityId) {
        SharedPrefUtil.putString2(MainApplication.getContext(), "city_id", String.valueOf(cityId));
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id sent with requests: the Android id. */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    /** The IMEI, or "" where the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address, or "" when the device has none. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Logger.log("read mac failed:" + e);
        }
        return "";
    }

    /**
     * The id of the first city whose name the address contains, or 0 when none does.
     */
    public static int getCityId(Map<Integer, String> cityNames, String address) {
        if (address == null) {
            return 0;
        }
        for (Map.Entry<Integer, String> city : cityNames.entrySet()) {
            if (address.contains(city.getValue())) {
                return city.getKey();
            }
        }
        return 0;
    }

    /** Extra device data for the feature string: none. */
    public static String getExt() {
        return "";
    }

    /** The name of a city id (CodeDictionary.cityNames), or null for an unknown id. */
    public static String getCityName(int cityId) {
        return CodeDictionary.cityNames.get(cityId);
    }

    /** The name of a profession code (CodeDictionary.industryNames), or null for an unknown code. */
    public static String getProfessionName(int professionType) {
        return CodeDictionary.industryNames.get(professionType);
    }

    /** The name of a dating programme type (ProgramType). */
    public static String getProgrammeName(int programmeType) {
        return ProgramType.fromCode(programmeType).getName();
    }

    /** The name of an expectation type: types are 1-based positions in R.array.expectations. */
    public static String getExpectName(int expectType) {
        String[] names = MainApplication.getContext().getResources().getStringArray(R.array.expectations);
        return expectType >= 1 && expectType <= names.length ? names[expectType - 1] : "";
    }
}
