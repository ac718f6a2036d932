package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main-thread handler, and an event hub on it: a message sent through dispatch reaches every
 * registered listener on the main thread (the media player reports its states this way).
 */
public class ThreadUtils {

    private static ThreadUtils instance;
    private static Handler handler;

    private final List<EventHubListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ThreadUtils getInstance() {
        if (instance == null) {
            instance = new ThreadUtils();
        }
        return instance;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    for (EventHubListener listener : getInstance().listeners) {
                        listener.handleMessage(msg);
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Always posted, so the runnable runs after the current main-thread work even when called
     * from the main thread.
     */
    public static void runOnMain(Runnable runnable) {
        getHandler().post(runnable);
    }

    public void register(EventHubListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventHubListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(int what) {
        getHandler().sendEmptyMessage(what);
    }

    public interface EventHubListener {

        void handleMessage(Message message);
    }
}
