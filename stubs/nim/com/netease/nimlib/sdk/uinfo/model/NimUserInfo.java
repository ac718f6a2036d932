package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;

/** IM stand-in: the profile of an IM account as its peers see it. */
public class NimUserInfo implements Serializable {

    private final GenderEnum gender;
    private final String name;
    private final String avatar;

    public NimUserInfo(GenderEnum gender) {
        this(gender, null, null);
    }

    public NimUserInfo(GenderEnum gender, String name, String avatar) {
        this.gender = gender;
        this.name = name;
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }
}
