package com.netease.nimlib.sdk.msg.constant;

/** IM stand-in: how a message was taken back: revoked for both sides, or deleted on one side. */
public enum RevokeType {
    P2P_DELETE_MSG, P2P_ONE_WAY_DELETE_MSG, TEAM_ONE_WAY_DELETE_MSG
}
