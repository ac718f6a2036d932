package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** IM stand-in: the recent-list entry MsgService keeps for one conversation of one account. */
class LocalRecentContact implements RecentContact {

    final String owner;
    final String contactId;
    final SessionTypeEnum sessionType;
    String recentMessageId;
    MsgTypeEnum msgType;
    String content;
    MsgAttachment attachment;
    long time;
    int unreadCount;
    long tag;

    LocalRecentContact(String owner, String contactId, SessionTypeEnum sessionType) {
        this.owner = owner;
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Takes the conversation's latest message. */
    void update(LocalMessage latest) {
        recentMessageId = latest.uuid;
        msgType = latest.msgType;
        content = latest.content;
        attachment = latest.attachment;
        time = latest.time;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }
}
