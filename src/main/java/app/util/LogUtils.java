package app.util;

import android.util.Log;

/**
 * Debug logging with a tag.
 */
public class LogUtils {

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }
}
