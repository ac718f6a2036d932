package app.chat.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's IM account: login and logout, the other devices on the account, and the profile that
 * chat peers see.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    /** The last account logged in, kept for reLogin. */
    public LoginInfo loginInfo;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in to IM. With save, the account is kept so that reLogin can log in again after a
     * timeout.
     */
    public void login(LoginInfo info, boolean save) {
        if (save) {
            loginInfo = info;
        }
        NIMClient.getService(AuthService.class).login(info).setCallback(new LoginCallback());
    }

    public void reLogin() {
        if (loginInfo != null) {
            login(loginInfo, true);
        }
    }

    public void logout() {
        NIMClient.getService(AuthService.class).logout();
        loginInfo = null;
    }

    public void observeOnlineClients(Observer<List<OnlineClient>> observer, boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(observer, register);
    }

    public void kickOtherClient(OnlineClient client) {
        NIMClient.getService(AuthService.class).kickOtherClient(client);
    }

    public void setNickName(String nickName) {
        updateUserInfo(UserInfoFieldEnum.Name, nickName);
    }

    public void setHeadImg(String url) {
        updateUserInfo(UserInfoFieldEnum.AVATAR, url);
    }

    public void setGender(int gender) {
        updateUserInfo(UserInfoFieldEnum.GENDER, gender);
    }

    private void updateUserInfo(UserInfoFieldEnum field, Object value) {
        NIMClient.getService(UserService.class).updateUserInfo(Collections.singletonMap(field, value));
    }

    // ---- Chat: messages, sessions and peers on the IM SDK ----

    /** Local-extension key of a burn-after-reading message that has been viewed (burnt). */
    public static final String KEY_FIRED = "fired";
    /** How many messages of a conversation fetchHistory reads. */
    public static final int HISTORY_LIMIT = 100;

    /** Whether sent messages ask for a push to the peer (the peer's chatNotice setting). */
    public boolean chatNotice = true;
    public PushDataProvider pushProvider = new PushPayloadProvider();

    public void sendMessage(IMMessage message) {
        sendMessage(message, false);
    }

    public void sendMessage(IMMessage message, boolean resend) {
        msgService().sendMessage(message, resend);
    }

    public void sendText(IMMessage message) {
        sendMessage(message);
    }

    public void sendImage(IMMessage message) {
        sendMessage(message);
    }

    public void sendAudio(IMMessage message) {
        sendMessage(message);
    }

    public void sendVideo(IMMessage message) {
        sendMessage(message);
    }

    public void sendLocation(IMMessage message) {
        sendMessage(message);
    }

    /**
     * A tip goes to the peer with sendToUser; otherwise it is only stored in this side's history
     * and shown as a new message.
     */
    public void sendTip(IMMessage message, boolean sendToUser) {
        if (sendToUser) {
            sendMessage(message);
        } else {
            msgService().saveMessageToLocal(message, true);
        }
    }

    /** A received message is marked read (listened, viewed) once the user opens it. */
    public void markAsRead(IMMessage message, String fromAccount) {
        if (message == null || message.getDirect() != MsgDirectionEnum.In || isSelf(fromAccount)) {
            return;
        }
        if (message.getStatus() != MsgStatusEnum.read) {
            message.setStatus(MsgStatusEnum.read);
            msgService().updateIMMessageStatus(message);
        }
    }

    public void clearAllRead() {
        msgService().clearAllUnreadCount();
    }

    public int getTotalUnreadCount() {
        return msgService().getTotalUnreadCount();
    }

    /** The conversation's messages, newest first, before the latest one included. */
    public void fetchHistory(String sessionId, RequestCallback<List<IMMessage>> callback) {
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0);
        msgService().queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, false).setCallback(callback);
    }

    public void deleteMessage(IMMessage message) {
        msgService().deleteChattingHistory(message);
    }

    public void revokeMessage(IMMessage message, RequestCallback<Void> callback) {
        msgService().revokeMessage(message).setCallback(callback);
    }

    /** Puts the tip "... 撤回了一条消息" in place of a revoked message. */
    public void handleRevoke(IMMessage message, String revokeAccount) {
        if (message == null) {
            return;
        }
        IMMessage tip = NimMessageBuilder.createTipMessage(message.getSessionId(), RevokeMessageHelper.getRevokeTip(message, revokeAccount));
        msgService().saveMessageToLocal(tip, true);
    }

    /** The open conversation: its messages arrive read. */
    public void startSession(String account, SessionTypeEnum sessionType) {
        msgService().setChattingAccount(account, sessionType);
    }

    public void stopSession() {
        msgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    public void observeNewMessage(Observer<List<IMMessage>> observer, boolean register) {
        msgObserve().observeReceiveMessage(observer, register);
    }

    public void observeStatus(Observer<IMMessage> observer, boolean register) {
        msgObserve().observeMsgStatus(observer, register);
    }

    public void observeRevoke(Observer<RevokeMsgNotification> observer, boolean register) {
        msgObserve().observeRevokeMessage(observer, register);
    }

    public void setChatNotice(boolean chatNotice) {
        this.chatNotice = chatNotice;
    }

    public boolean isPushEnabled() {
        return chatNotice;
    }

    public PushDataProvider getPushProvider() {
        return pushProvider;
    }

    /** The local extension of message with the burnt flag set to fired. */
    public HashMap<String, Object> buildLocalExtension(IMMessage message, boolean fired) {
        HashMap<String, Object> extension = new HashMap<>();
        Map<String, Object> current = message.getLocalExtension();
        if (current != null) {
            extension.putAll(current);
        }
        extension.put(KEY_FIRED, fired);
        return extension;
    }

    /** Whether a burn-after-reading message has been viewed (burnt). */
    public boolean isFired(IMMessage message) {
        Map<String, Object> extension = message.getLocalExtension();
        return extension != null && Boolean.TRUE.equals(extension.get(KEY_FIRED));
    }

    public boolean isSelf(IMMessage message) {
        return isSelf(message.getFromAccount());
    }

    private boolean isSelf(String account) {
        String self = NIMClient.getService(AuthService.class).getAccount();
        return self != null && self.equals(account);
    }

    public void loadUserInfo(String account, RequestCallback<List<NimUserInfo>> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account)).setCallback(callback);
    }

    /** Shows avatarUrl, or when it is empty the avatar the account set on its IM profile. */
    public void loadAvatar(Context context, String account, String avatarUrl, ImageView avatarView) {
        if (TextUtils.isEmpty(avatarUrl)) {
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
            avatarUrl = info == null ? null : info.getAvatar();
        }
        ImageLoader.getInstance().loadImage(context, avatarView, avatarUrl);
    }

    /** Shows the account's IM nickname and avatar. */
    public void bindAvatar(Context context, String account, TextView nickNameView, ImageView avatarView) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        nickNameView.setText(info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName());
        loadAvatar(context, account, info == null ? null : info.getAvatar(), avatarView);
    }

    private static MsgService msgService() {
        return NIMClient.getService(MsgService.class);
    }

    private static MsgServiceObserve msgObserve() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
