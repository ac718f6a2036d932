package com.netease.nimlib.sdk.msg.constant;

/** IM stand-in: whether the logged-in account sent (Out) or received (In) a message. */
public enum MsgDirectionEnum {
    Out, In
}
