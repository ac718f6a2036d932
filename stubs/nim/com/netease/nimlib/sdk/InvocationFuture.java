package com.netease.nimlib.sdk;

/**
 * IM stand-in: the result of an SDK call. The stand-in completes calls at once, so a callback set
 * later gets the stored outcome straight away.
 */
public class InvocationFuture<T> {

    private boolean done;
    private boolean success;
    private T result;
    private int code;
    private RequestCallback<T> callback;

    public static <T> InvocationFuture<T> success(T result) {
        InvocationFuture<T> future = new InvocationFuture<>();
        future.done = true;
        future.success = true;
        future.result = result;
        return future;
    }

    public static <T> InvocationFuture<T> failure(int code) {
        InvocationFuture<T> future = new InvocationFuture<>();
        future.done = true;
        future.code = code;
        return future;
    }

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done && callback != null) {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }
    }
}
