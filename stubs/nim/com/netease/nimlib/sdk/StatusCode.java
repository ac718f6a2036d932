package com.netease.nimlib.sdk;

/**
 * IM stand-in: the login state of the IM account, as AuthServiceObserver reports it. KICKOUT: the
 * same account logged in on another device, which ended this login.
 */
public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT
}
