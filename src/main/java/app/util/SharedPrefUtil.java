/*
 * Reads and writes string and boolean values in the private preference file madata, which
 * NimConfig and IntroductionPrefs also reach through these methods. Every read and write logs the
 * key and value at error level. Writes use commit, which blocks until the value is on disk.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * SharePreference操作工具类
 */

public class SharedPrefUtil {
    public static String TAG = "SharePreferencesUtil";

    public static String getString(Context ctx, String name, String value) {
        SharedPreferences preferences = ctx.getSharedPreferences("madata", Context.MODE_PRIVATE);
        // When the key is absent the caller's default comes back, and that default is what gets
        // logged.
        String s = preferences.getString(name, value);
        Log.e(TAG, "getString()-" + name + "=" + s);
        return s;
    }

    public static void putString(Context ctx, String name, String value) {
        Log.e(TAG, "putString()-" + name + "=" + value);
        SharedPreferences preferences = ctx.getSharedPreferences("madata", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(name, value);
        edit.commit();
    }

    public static boolean getBoolean(Context ctx, String name, boolean value) {
        SharedPreferences preferences = ctx.getSharedPreferences("madata", Context.MODE_PRIVATE);
        boolean b = preferences.getBoolean(name, value);
        Log.e(TAG, "getBoolean()-" + name + "=" + b);
        return b;
    }

    public static void putBoolean(Context ctx, String name, boolean value) {
        Log.e(TAG, "putBoolean()-" + name + "=" + value);
        SharedPreferences preferences = ctx.getSharedPreferences("madata", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(name, value);
        edit.commit();
    }
}
