package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * IM stand-in: each IM account's blacklist, kept in memory. Changes act on the logged-in account
 * and fail with 403 when no one is logged in. MsgService delivers nothing from a blacklisted
 * account.
 */
public class FriendService {

    private final Map<String, Set<String>> blacklists = new HashMap<>();

    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        Set<String> blacklist = blacklist();
        if (blacklist == null) {
            return InvocationFuture.failure(403);
        }
        blacklist.add(account);
        return InvocationFuture.success(null);
    }

    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        Set<String> blacklist = blacklist();
        if (blacklist == null) {
            return InvocationFuture.failure(403);
        }
        blacklist.remove(account);
        return InvocationFuture.success(null);
    }

    public synchronized boolean isInBlackList(String account) {
        Set<String> blacklist = blacklist();
        return blacklist != null && blacklist.contains(account);
    }

    /** The logged-in account's blacklist, or null when no one is logged in. */
    private Set<String> blacklist() {
        String owner = NIMClient.getService(AuthService.class).getAccount();
        if (owner == null) {
            return null;
        }
        Set<String> blacklist = blacklists.get(owner);
        if (blacklist == null) {
            blacklist = new HashSet<>();
            blacklists.put(owner, blacklist);
        }
        return blacklist;
    }
}
