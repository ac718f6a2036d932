package com.netease.nimlib.sdk;

/** IM stand-in: the login state of the IM account, as AuthServiceObserver reports it. */
public enum StatusCode {
    UNLOGIN, LOGINED
}
