package com.netease.nimlib.sdk;

import java.io.Serializable;

/** IM stand-in: receives events from the SDK's observer services. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
