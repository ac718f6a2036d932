// Stand-in for the NetEase NERTC SDK (com.netease.lava.base.thread.ThreadUtils), which is not
// served here: the SDK's handler on the main thread.
package com.netease.lava.base.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static Handler uiThreadHandler;

    public static synchronized Handler getUiThreadHandler() {
        if (uiThreadHandler == null) {
            uiThreadHandler = new Handler(Looper.getMainLooper());
        }
        return uiThreadHandler;
    }
}
