package com.luck.picture.lib.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import r0.c_2;

import x.b0_2;

@SuppressLint("RestrictedApi")
public class ResUtils {
    public static String getStringRes(int stringRes) {
        try {
            return b0_2.r().getResources().getString(stringRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A missing resource is logged and returned as an empty string instead of being thrown.
        return "";
    }

    public static String getStringRes(int stringRes, Object... formatArgs) {
        try {
            return b0_2.r().getResources().getString(stringRes, formatArgs);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Resources getResources() {
        return b0_2.r().getResources();
    }

    public static int getColorRes(int color) {
        try {
            return c_2.b(b0_2.r(), color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // -1 is also the ARGB value of opaque white, so callers cannot tell a missing colour from
        // white.
        return -1;
    }
}
