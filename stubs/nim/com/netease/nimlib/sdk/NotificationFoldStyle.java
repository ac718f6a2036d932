package com.netease.nimlib.sdk;

/** IM stand-in: how folded message notifications are grouped. */
public enum NotificationFoldStyle {
    ALL
}
