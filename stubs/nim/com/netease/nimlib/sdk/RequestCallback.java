package com.netease.nimlib.sdk;

/** IM stand-in: the outcome of an asynchronous SDK call. */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
