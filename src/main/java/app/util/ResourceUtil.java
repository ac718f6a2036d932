/*
 * Looks up strings, dimensions and colors through the application context. A missing resource's
 * Resources.NotFoundException is printed and swallowed, and a fallback is returned: an empty
 * string, -1, or white.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.milavia.taohua.MainApplication;

/**
 * @ClassName ResourceUtil
 * @Description 获取资源
 */
public class ResourceUtil {

    public static String getStringRes(int resourceId) {
        String string = "";
        try {
            Resources resources = MainApplication.getContext().getResources();
            string = resources.getString(resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return string;
    }

    public static int getDimenOffset(int dimenId) {
        // -1 marks a missing dimension and sets it apart from a real zero offset.
        int offset = -1;
        try {
            offset = MainApplication.getContext().getResources().getDimensionPixelOffset(dimenId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return offset;
    }

    public static int getColor(int resourceId) {
        // A missing color falls back to opaque white and cannot be told apart from a real white
        // resource.
        int color = Color.WHITE;
        try {
            color = ContextCompat.getColor(MainApplication.getContext(), resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }
}
