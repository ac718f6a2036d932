package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * IM stand-in: tells observers which other devices are online on the account, and the login
 * state of this one (AuthService's login and logout). On this host no other device logs in, so
 * there are never other devices to report.
 */
public class AuthServiceObserver {

    private final List<Observer<List<OnlineClient>>> observers = new ArrayList<>();
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.remove(observer);
        if (register) {
            statusObservers.add(observer);
        }
    }

    void notifyStatus(StatusCode status) {
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(status);
        }
    }
}
