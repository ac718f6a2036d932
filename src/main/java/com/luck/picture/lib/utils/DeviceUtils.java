package com.luck.picture.lib.utils;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;

import x.b0_2;

public class DeviceUtils {

    private static DisplayMetrics mDisplayMetrics;

    @SuppressLint("RestrictedApi")
    public static DisplayMetrics getDisplayMetrics() {
        // The metrics are fetched once, and the same object is returned on every later call.
        if (mDisplayMetrics == null) {
            mDisplayMetrics = b0_2.r().getResources().getDisplayMetrics();
        }
        return mDisplayMetrics;
    }
}
