package com.netease.nimlib.sdk.msg;

import android.net.Uri;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IM stand-in: the messages of each IM account, kept in memory on this device, with the recent
 * conversations and unread counts computed from them. Calls act for the logged-in account
 * (AuthService); the observers in MsgServiceObserve hear of each change.
 * <p>
 * The IM server's push. There is no IM server on this host: the receive* methods at the end are
 * its stand-in. The backend stand-in or a test calls them to deliver to the logged-in account
 * what the server would push (a peer's message, a peer's revoke, a peer's read receipt, the
 * anti-spam word list), and they act on it as the SDK acts on such a push. A message sent here is
 * stored in the sender's history only; the peer's side is played through these methods.
 */
public class MsgService {

    /** For setChattingAccount: on the conversation list, no conversation open. */
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** For setChattingAccount: no conversation open. */
    public static final String MSG_CHATTING_ACCOUNT_NONE = "none";

    /** The server refuses a revoke with 508 once the message is older than this. */
    private static final long REVOKE_TIME_LIMIT = 2 * 60 * 1000;

    /** Every account's messages, in the order they were stored. */
    private final List<LocalMessage> messages = new ArrayList<>();
    private final Map<String, LocalRecentContact> recents = new LinkedHashMap<>();
    private final Map<String, Integer> antiSpamWords = new HashMap<>();
    private MsgAttachmentParser attachmentParser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    /**
     * Sends a message from the logged-in account: it is stored with the current time, its file
     * (if any) gets a file url, and it ends with the status success; the status and recent-contact
     * observers hear of it, and so do the receive observers when it was sent to the account
     * itself. With no one logged in the send fails with 403 (status fail).
     */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        LocalMessage msg = (LocalMessage) message;
        String account = account();
        if (account == null) {
            msg.status = MsgStatusEnum.fail;
            observe().notifyStatus(msg);
            return InvocationFuture.failure(403);
        }
        msg.fromAccount = account;
        msg.direct = MsgDirectionEnum.Out;
        msg.time = System.currentTimeMillis();
        if (msg.attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) msg.attachment;
            if (file.getUrl() == null && file.getPath() != null) {
                file.setUrl(Uri.fromFile(new File(file.getPath())).toString());
            }
        }
        msg.status = MsgStatusEnum.success;
        store(msg, account);
        observe().notifyStatus(msg);
        if (msg.sessionType == SessionTypeEnum.P2P && account.equals(msg.sessionId)) {
            observe().notifyReceive(Collections.<IMMessage>singletonList(msg));
        }
        refreshRecent(msg);
        return InvocationFuture.success(null);
    }

    /**
     * Stores a message in the logged-in account's history without sending it; with notify the
     * receive observers get it as a new message.
     */
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        LocalMessage msg = (LocalMessage) message;
        String account = account();
        if (account == null) {
            return InvocationFuture.failure(403);
        }
        store(msg, account);
        if (notify) {
            observe().notifyReceive(Collections.<IMMessage>singletonList(msg));
        }
        refreshRecent(msg);
        return InvocationFuture.success(null);
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        String account = account();
        for (LocalMessage msg : messages) {
            if (msg.owner.equals(account) && uuids.contains(msg.uuid)) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * Up to limit messages of the anchor's conversation next to the anchor: older ones with
     * QUERY_OLD (all of them for an anchor with time 0), newer ones with QUERY_NEW; oldest first
     * with asc, else newest first.
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                             int limit, boolean asc) {
        List<LocalMessage> session = sessionMessages(account(), anchor.getSessionId(), anchor.getSessionType());
        int at = -1;
        for (int i = 0; i < session.size(); i++) {
            if (session.get(i).uuid.equals(anchor.getUuid())) {
                at = i;
            }
        }
        List<IMMessage> result = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = session.size() - 1; i >= 0 && result.size() < limit; i--) {
                LocalMessage msg = session.get(i);
                if (at >= 0 ? i < at : anchor.getTime() == 0 || msg.time < anchor.getTime()) {
                    result.add(msg);
                }
            }
            if (asc) {
                Collections.reverse(result);
            }
        } else {
            for (int i = 0; i < session.size() && result.size() < limit; i++) {
                LocalMessage msg = session.get(i);
                if (at >= 0 ? i > at : msg.time > anchor.getTime()) {
                    result.add(msg);
                }
            }
            if (!asc) {
                Collections.reverse(result);
            }
        }
        return InvocationFuture.success(result);
    }

    /** The logged-in account's conversations, latest first. */
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>();
        String account = account();
        for (LocalRecentContact contact : recents.values()) {
            if (contact.owner.equals(account)) {
                result.add(contact);
            }
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return InvocationFuture.success(result);
    }

    /** Deletes a message from this device's history. */
    public synchronized void deleteChattingHistory(IMMessage message) {
        LocalMessage msg = (LocalMessage) message;
        if (messages.remove(msg)) {
            refreshRecent(msg);
        }
    }

    /**
     * Takes back a message the logged-in account sent: it leaves the history. Refused with 508
     * once it is older than two minutes.
     */
    public synchronized InvocationFuture<Void> revokeMessage(IMMessage message) {
        LocalMessage msg = (LocalMessage) message;
        if (System.currentTimeMillis() - msg.time > REVOKE_TIME_LIMIT) {
            return InvocationFuture.failure(508);
        }
        deleteChattingHistory(msg);
        return InvocationFuture.success(null);
    }

    /**
     * Stores a status the app set on one of the logged-in account's messages (a received voice
     * clip marked read once played); its conversation's unread count follows.
     */
    public synchronized void updateIMMessageStatus(IMMessage message) {
        LocalMessage msg = (LocalMessage) message;
        if (messages.contains(msg)) {
            refreshRecent(msg);
        }
    }

    /** Marks the conversation's received messages read. */
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        String owner = account();
        LocalMessage changed = null;
        for (LocalMessage msg : messages) {
            if (msg.inSession(owner, account, sessionType) && msg.isUnread()) {
                msg.status = MsgStatusEnum.read;
                changed = msg;
            }
        }
        if (changed != null) {
            refreshRecent(changed);
        }
    }

    /** Marks every received message of the logged-in account read. */
    public synchronized void clearAllUnreadCount() {
        Map<String, LocalMessage> changed = new LinkedHashMap<>();
        String owner = account();
        for (LocalMessage msg : messages) {
            if (msg.owner.equals(owner) && msg.isUnread()) {
                msg.status = MsgStatusEnum.read;
                changed.put(msg.sessionType + "/" + msg.sessionId, msg);
            }
        }
        for (LocalMessage msg : changed.values()) {
            refreshRecent(msg);
        }
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        String owner = account();
        for (LocalMessage msg : messages) {
            if (msg.owner.equals(owner) && msg.isUnread()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Tells the SDK which conversation is open: a peer's account (its messages arrive read), or
     * MSG_CHATTING_ACCOUNT_ALL / MSG_CHATTING_ACCOUNT_NONE for none.
     */
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
        if (!MSG_CHATTING_ACCOUNT_ALL.equals(account) && !MSG_CHATTING_ACCOUNT_NONE.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    /**
     * Checks text against the anti-spam word list (see receiveAntiSpamThesaurus). The strongest
     * operator among the words found wins: 2 (refuse on the client), then 3 (refused by the
     * server), then 1 (the words replaced by replacement); 0 when none is found.
     */
    public synchronized LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        int operator = 0;
        String replaced = content;
        for (Map.Entry<String, Integer> word : antiSpamWords.entrySet()) {
            if (!content.contains(word.getKey())) {
                continue;
            }
            int found = word.getValue();
            if (found == 1) {
                replaced = replaced.replace(word.getKey(), replacement);
            }
            if (strength(found) > strength(operator)) {
                operator = found;
            }
        }
        return new LocalAntiSpamResult(operator, operator == 1 ? replaced : content);
    }

    /** The parser that rebuilds a received custom message's attachment from its wire form. */
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    // ---- The IM server's push (see the class comment) ----

    /**
     * A peer's message reaches the logged-in account. message is made with MessageBuilder as the
     * peer's client makes it; fromAccount is the peer. It is stored as received (unread, unless
     * its conversation is open), a custom attachment goes through the registered parser as over
     * the wire, and the receive and recent-contact observers hear of it. Nothing is delivered
     * when no one is logged in or the peer is in the account's blacklist.
     */
    public synchronized void receive(String fromAccount, IMMessage message) {
        LocalMessage msg = (LocalMessage) message;
        String account = account();
        if (account == null || NIMClient.getService(FriendService.class).isInBlackList(fromAccount)) {
            return;
        }
        msg.fromAccount = fromAccount;
        if (msg.sessionType == SessionTypeEnum.P2P) {
            msg.sessionId = fromAccount;
        }
        msg.direct = MsgDirectionEnum.In;
        msg.time = System.currentTimeMillis();
        boolean open = msg.sessionId.equals(chattingAccount) && msg.sessionType == chattingType;
        msg.status = open ? MsgStatusEnum.read : MsgStatusEnum.unread;
        if (msg.msgType == MsgTypeEnum.custom && msg.attachment != null && attachmentParser != null) {
            msg.attachment = attachmentParser.parse(msg.attachment.toJson(true));
        }
        store(msg, account);
        observe().notifyReceive(Collections.<IMMessage>singletonList(msg));
        refreshRecent(msg);
    }

    /**
     * The peer revokeAccount took back the logged-in account's message uuid (revoked, or one-way
     * deleted for this side): it leaves the history and the revoke observers hear of it.
     */
    public synchronized void receiveRevoke(String uuid, String revokeAccount, RevokeType revokeType) {
        String account = account();
        for (LocalMessage msg : messages) {
            if (msg.owner.equals(account) && msg.uuid.equals(uuid)) {
                deleteChattingHistory(msg);
                observe().notifyRevoke(new RevokeMsgNotification(msg, revokeAccount, revokeType));
                return;
            }
        }
    }

    /**
     * The peer fromAccount read the messages the logged-in account sent it up to time: they
     * become remote-read and the receipt observers hear of it.
     */
    public synchronized void receiveReceipt(String fromAccount, long time) {
        String account = account();
        for (LocalMessage msg : messages) {
            if (msg.inSession(account, fromAccount, SessionTypeEnum.P2P) && msg.direct == MsgDirectionEnum.Out
                    && msg.time <= time) {
                msg.remoteRead = true;
            }
        }
        observe().notifyReceipt(Collections.singletonList(new MessageReceipt(fromAccount, time)));
    }

    /** The anti-spam word list the server hands the client: each word with its operator (1-3). */
    public synchronized void receiveAntiSpamThesaurus(Map<String, Integer> wordOperators) {
        antiSpamWords.clear();
        antiSpamWords.putAll(wordOperators);
    }

    // ---- the store ----

    private void store(LocalMessage msg, String account) {
        msg.owner = account;
        if (!messages.contains(msg)) {
            messages.add(msg);
        }
    }

    /** The conversation's messages, oldest first (stored order among equal times). */
    private List<LocalMessage> sessionMessages(String owner, String sessionId, SessionTypeEnum sessionType) {
        List<LocalMessage> result = new ArrayList<>();
        for (LocalMessage msg : messages) {
            if (msg.inSession(owner, sessionId, sessionType)) {
                result.add(msg);
            }
        }
        Collections.sort(result, new Comparator<LocalMessage>() {
            @Override
            public int compare(LocalMessage a, LocalMessage b) {
                return Long.compare(a.time, b.time);
            }
        });
        return result;
    }

    /** Recomputes the recent contact of msg's conversation and tells the observers. */
    private void refreshRecent(LocalMessage msg) {
        String key = msg.owner + "/" + msg.sessionType + "/" + msg.sessionId;
        List<LocalMessage> session = sessionMessages(msg.owner, msg.sessionId, msg.sessionType);
        LocalRecentContact contact = recents.get(key);
        if (contact == null) {
            if (session.isEmpty()) {
                return;
            }
            contact = new LocalRecentContact(msg.owner, msg.sessionId, msg.sessionType);
            recents.put(key, contact);
        }
        if (!session.isEmpty()) {
            contact.update(session.get(session.size() - 1));
        }
        contact.unreadCount = 0;
        for (LocalMessage each : session) {
            if (each.isUnread()) {
                contact.unreadCount++;
            }
        }
        observe().notifyRecent(Collections.<RecentContact>singletonList(contact));
    }

    private static int strength(int operator) {
        return operator == 2 ? 3 : operator == 3 ? 2 : operator;
    }

    private static String account() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
