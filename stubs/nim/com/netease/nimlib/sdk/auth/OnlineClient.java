package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/** IM stand-in: another device logged in to the same account. */
public class OnlineClient implements Serializable {

    private final String clientId;
    private final int clientType;

    public OnlineClient(String clientId, int clientType) {
        this.clientId = clientId;
        this.clientType = clientType;
    }

    public String getClientId() {
        return clientId;
    }

    public int getClientType() {
        return clientType;
    }
}
