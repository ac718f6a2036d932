/*
 * Stores the login token, the uid and an agreement flag in the private preference file sp_system,
 * separate from SharedPrefUtil's file. Writes use apply, so later reads in the process see them at
 * once while disk writes happen asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemPrefs {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_AGREEMENT = "agreement";

    public static void saveToken(Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    /**
     * The uid is kept as a string, so callers convert it themselves.
     */
    public static void saveUid(Context context, String uid) {
        SharedPreferences pref = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, uid);
        editor.apply();
    }

    public static boolean getAgreement(Context context) {
        SharedPreferences pref = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        // Reads as true while never stored.
        return pref.getBoolean(KEY_AGREEMENT, true);
    }

    public static String getToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        // Token and uid read as an empty string when missing.
        return pref.getString(KEY_TOKEN, "");
    }

    public static String getUid(Context context) {
        SharedPreferences pref = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        return pref.getString(KEY_UID, "");
    }

    public static void setAgreement(Context context, boolean agreement) {
        SharedPreferences pref = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_AGREEMENT, agreement);
        editor.apply();
    }
}
