package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM stand-in: the profiles of IM accounts, kept in memory. updateUserInfo changes the profile of
 * the logged-in account and fails with 403 when no one is logged in. fetchUserInfo answers with
 * the profiles of the given accounts that have one (an account gets one when it updates it).
 */
public class UserService {

    private final Map<String, Map<UserInfoFieldEnum, Object>> profiles = new HashMap<>();

    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = NIMClient.getService(AuthService.class).getAccount();
        if (account == null) {
            return InvocationFuture.failure(403);
        }
        Map<UserInfoFieldEnum, Object> profile = profiles.get(account);
        if (profile == null) {
            profile = new HashMap<>();
            profiles.put(account, profile);
        }
        profile.putAll(fields);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String account : accounts) {
            Map<UserInfoFieldEnum, Object> profile = profiles.get(account);
            if (profile != null) {
                result.add(toUserInfo(profile));
            }
        }
        return InvocationFuture.success(result);
    }

    /** The profile of account known on this device, or null when it has none. */
    public NimUserInfo getUserInfo(String account) {
        Map<UserInfoFieldEnum, Object> profile = profiles.get(account);
        return profile == null ? null : toUserInfo(profile);
    }

    private static NimUserInfo toUserInfo(Map<UserInfoFieldEnum, Object> profile) {
        return new NimUserInfo(GenderEnum.typeOfValue((Integer) profile.get(UserInfoFieldEnum.GENDER)),
                (String) profile.get(UserInfoFieldEnum.Name), (String) profile.get(UserInfoFieldEnum.AVATAR));
    }
}
