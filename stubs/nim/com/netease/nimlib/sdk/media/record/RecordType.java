package com.netease.nimlib.sdk.media.record;

/** IM stand-in: the format a voice clip is recorded in. */
public enum RecordType {
    AAC
}
