package com.netease.nimlib.sdk.msg.constant;

/** IM stand-in: which side of the anchor message a history query reads. */
public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
