package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** IM stand-in: per-message switches. A message with enableUnreadCount false adds no unread. */
public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
