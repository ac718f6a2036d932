package com.veldavan.face.log;

import android.util.Log;

/**
 * The face SDK's event record: keeps what its parts report in the device log.
 */
public class RecordService {

    private static final String TAG = "RecordService";
    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
