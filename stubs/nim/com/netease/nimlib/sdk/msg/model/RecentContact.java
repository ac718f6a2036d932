package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * IM stand-in: one conversation in the recent list: its latest message and its unread count, as
 * computed from the stored messages. The tag is the app's own bit set, kept with the contact.
 */
public interface RecentContact {
    String getContactId();

    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();

    long getTag();

    void setTag(long tag);
}
