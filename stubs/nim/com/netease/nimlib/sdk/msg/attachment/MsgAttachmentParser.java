package com.netease.nimlib.sdk.msg.attachment;

/** IM stand-in: turns the wire form of a custom message's attachment back into an object. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
