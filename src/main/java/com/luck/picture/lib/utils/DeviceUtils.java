/*
 * Fetches the application's DisplayMetrics through Utils.getApp() on the first call and returns
 * that same cached object on every later call.
 */
package com.luck.picture.lib.utils;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

public class DeviceUtils {

    private static DisplayMetrics mDisplayMetrics;

    @SuppressLint("RestrictedApi")
    public static DisplayMetrics getDisplayMetrics() {
        if (mDisplayMetrics == null) {
            mDisplayMetrics = Utils.getApp().getResources().getDisplayMetrics();
        }
        return mDisplayMetrics;
    }
}
