package com.milavia.taohua.video;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread once every period until stopped. Starting again replaces
 * the listener and restarts the period.
 */
public class CountdownTimer {

    public interface CountdownListener {
        void onTick();
    }

    private final long periodMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            CountdownListener current = listener;
            if (current == null) {
                return;
            }
            current.onTick();
            handler.postDelayed(this, periodMillis);
        }
    };

    public CountdownTimer(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    public void start(CountdownListener listener) {
        stop();
        this.listener = listener;
        handler.postDelayed(tick, periodMillis);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        listener = null;
    }
}
