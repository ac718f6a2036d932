package com.netease.nimlib.sdk.msg.constant;

/** IM stand-in: the kind of content a message carries. */
public enum MsgTypeEnum {
    text, image, audio, video, location, custom, tip, robot
}
