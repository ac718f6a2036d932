/*
 * Static lookups of strings, colours and Resources through the application object from
 * Utils.getApp(). The string and colour lookups catch Resources.NotFoundException, print its stack
 * trace and return a fallback rather than throw.
 */
package com.luck.picture.lib.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

@SuppressLint("RestrictedApi")
public class ResUtils {
    public static String getStringRes(int stringRes) {
        try {
            return Utils.getApp().getResources().getString(stringRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A missing id yields an empty string, which CommonDialog treats as unset.
        return "";
    }

    public static String getStringRes(int stringRes, Object... formatArgs) {
        try {
            return Utils.getApp().getResources().getString(stringRes, formatArgs);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Resources getResources() {
        return Utils.getApp().getResources();
    }

    public static int getColorRes(int color) {
        try {
            return ContextCompat.getColor(Utils.getApp(), color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // As an ARGB int, -1 is opaque white, so a missing colour comes back as white.
        return -1;
    }
}
