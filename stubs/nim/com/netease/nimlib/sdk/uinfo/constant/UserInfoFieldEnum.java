package com.netease.nimlib.sdk.uinfo.constant;

/** IM stand-in: the profile fields of an IM account. */
public enum UserInfoFieldEnum {
    Name, AVATAR, GENDER
}
