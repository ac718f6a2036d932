package com.netease.nimlib.sdk.msg.constant;

/**
 * IM stand-in: a message's state. Sent messages go sending → success (or fail); received ones are
 * unread until their conversation is read.
 */
public enum MsgStatusEnum {
    sending, success, fail, unread, read
}
