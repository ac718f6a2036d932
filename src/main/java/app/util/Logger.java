package app.util;

import android.util.Log;

/**
 * Logging under the app's own tag.
 */
public class Logger {

    public static final String TAG = "taohua";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
