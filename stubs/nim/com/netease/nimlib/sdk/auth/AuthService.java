package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * IM stand-in: log in and out of the IM account. There is no IM server on this host, so an
 * account with a token is taken as valid; a missing account or token fails with 302, the SDK's
 * code for a wrong account or token. The online-status observers hear of login and logout, and
 * of a kick-out when the host logs the same account in on another device (loginElsewhere).
 */
public class AuthService {

    private LoginInfo current;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFuture.failure(302);
        }
        current = info;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    public void logout() {
        current = null;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.UNLOGIN);
    }

    /** The host: the account logs in on another device, which ends this device's login. */
    public void loginElsewhere(String account) {
        if (current != null && current.getAccount().equals(account)) {
            current = null;
            NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.KICKOUT);
        }
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return current == null ? null : current.getAccount();
    }

    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return InvocationFuture.success(null);
    }
}
