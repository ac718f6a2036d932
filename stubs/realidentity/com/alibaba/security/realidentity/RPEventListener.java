package com.alibaba.security.realidentity;

/** Real-person verification stand-in: the end of a verification. */
public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String message);
}
