/*
 * Stores a per-user show-introduction flag in SharedPrefUtil's preference file, under a fixed key
 * prefix plus the uid; the flag reads as true until something sets it.
 */
package app.util;

import android.content.Context;

public class IntroductionPrefs {

    public static boolean shouldShowIntroduction(Context context, long uid) {
        return SharedPrefUtil.getBoolean(context, "SHOW_INTRODUCTION_GUID:" + uid, true);
    }

    public static void setShowIntroduction(Context context, long uid, boolean showIntroduction) {
        SharedPrefUtil.putBoolean(context, "SHOW_INTRODUCTION_GUID:" + uid, showIntroduction);
    }
}
