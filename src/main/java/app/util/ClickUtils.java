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

    // The Me tab keeps the user's city id
    /** Keeps the user's city id (SharedPreferences "city_id"). */
    public static void saveCityId(int cityId) {
        SharedPrefUtil.putString(MainApplication.getContext(), "city_id", String.valueOf(cityId));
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

    // Profile helpers of the park list and detail screens

    /** Whole years since a birthday written "yyyy-MM-dd" (time part ignored); 0 when unreadable. */
    public static int getAge(String birthday) {
        int[] date = parseDate(birthday);
        if (date == null) {
            return 0;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - date[0];
        int month = now.get(java.util.Calendar.MONTH) + 1;
        if (month < date[1] || (month == date[1] && now.get(java.util.Calendar.DAY_OF_MONTH) < date[2])) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** The sign of a birthday (CodeDictionary.zodiacSigns, which starts at 水瓶座 on 1-20); "" when unreadable. */
    public static String getConstellation(String birthday) {
        int[] date = parseDate(birthday);
        if (date == null) {
            return "";
        }
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int index = date[2] < firstDays[date[1] - 1] ? date[1] - 2 : date[1] - 1;
        return CodeDictionary.zodiacSigns[(index + 12) % 12];
    }

    /** Distance in metres as shown on a card: -1 unknown, -2 nearby, "999m", "2.5km", "15km". */
    public static String formatDistance(long distance) {
        if (distance == -1) {
            return ResourceUtil.getStringRes(R.string.distance_unknow);
        } else if (distance == -2) {
            return ResourceUtil.getStringRes(R.string.distance_immidiate);
        } else if (distance < 1000) {
            return distance + "m";
        } else if (distance < 10000) {
            return String.format("%.1f", distance / 1000.0) + "km";
        }
        return (distance / 1000) + "km";
    }

    /** Whether the GPS location provider is switched on. */
    public static boolean isGpsEnabled(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /** {year, month, day} of a "yyyy-MM-dd..." text, or null. */
    private static int[] parseDate(String date) {
        if (date == null || date.length() < 10) {
            return null;
        }
        try {
            int[] parts = {Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)), Integer.parseInt(date.substring(8, 10))};
            return parts[1] >= 1 && parts[1] <= 12 ? parts : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The name of an appraise type: types are 1-based positions in R.array.appraise_types. */
    public static String getTypeName(int typeId) {
        String[] names = MainApplication.getContext().getResources().getStringArray(R.array.appraise_types);
        return typeId >= 1 && typeId <= names.length ? names[typeId - 1] : "";
    }
}
