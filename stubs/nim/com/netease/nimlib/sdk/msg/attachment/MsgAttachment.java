package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * IM stand-in: what a non-text message carries. toJson is its wire form; with send false it also
 * keeps what only this device knows (a local path).
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
