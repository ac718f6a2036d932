package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * IM stand-in: tells observers which other devices are online on the account. On this host no
 * other device logs in, so there is never anything to report.
 */
public class AuthServiceObserver {

    private final List<Observer<List<OnlineClient>>> observers = new ArrayList<>();

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
