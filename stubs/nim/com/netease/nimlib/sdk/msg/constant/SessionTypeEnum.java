package com.netease.nimlib.sdk.msg.constant;

/** IM stand-in: the kind of conversation a message belongs to. */
public enum SessionTypeEnum {
    None(-1), P2P(0), Team(1);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
