package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK (not served by any registry here). Each service is one
 * in-memory instance per process; nothing leaves the device.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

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
