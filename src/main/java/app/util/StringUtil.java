package app.util;

import android.text.TextUtils;

public class StringUtil {

    /** A file name without its extension: "smile.png" gives "smile"; null stays null. */
    public static String normalize(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
