package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK (not served by any registry here). Each service is one
 * in-memory instance per process; nothing leaves the device.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static SDKOptions options;

    /**
     * Starts the SDK in the app's process with its options; a saved login (non-null) is logged in
     * at once. The services start empty, as in a new process: on this host each test's
     * Application is one.
     */
    public static synchronized void init(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
        SERVICES.clear();
        options = sdkOptions;
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    /** The options given to init, or null before it. */
    public static synchronized SDKOptions getSDKOptions() {
        return options;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        Object impl = SERVICES.get(service);
        if (impl == null) {
            try {
                impl = service.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + service, e);
            }
            SERVICES.put(service, impl);
        }
        return (T) impl;
    }
}
