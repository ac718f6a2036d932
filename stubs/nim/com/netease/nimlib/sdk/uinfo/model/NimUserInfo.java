package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;

/** IM stand-in: the profile of an IM account as its peers see it. */
public class NimUserInfo implements Serializable {

    private final GenderEnum gender;

    public NimUserInfo(GenderEnum gender) {
        this.gender = gender;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }
}
