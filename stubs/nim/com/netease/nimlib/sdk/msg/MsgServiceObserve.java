package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * IM stand-in: the observers of MsgService's events. As in the SDK, each observer is called on
 * the main thread: at once when the event happens there, else posted to it.
 */
public class MsgServiceObserve {

    private final List<Observer<List<IMMessage>>> receive = new ArrayList<>();
    private final List<Observer<IMMessage>> status = new ArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revoke = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recent = new ArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receipt = new ArrayList<>();

    /** New messages for the logged-in account. */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        update(receive, observer, register);
    }

    /** A message's status changed (a send ended). */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        update(status, observer, register);
    }

    /** A peer took a message back. */
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        update(revoke, observer, register);
    }

    /** Conversations whose latest message or unread count changed. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        update(recent, observer, register);
    }

    /** A peer read the messages sent to it. */
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        update(receipt, observer, register);
    }

    void notifyReceive(List<IMMessage> messages) {
        deliver(receive, messages);
    }

    void notifyStatus(IMMessage message) {
        deliver(status, message);
    }

    void notifyRevoke(RevokeMsgNotification notification) {
        deliver(revoke, notification);
    }

    void notifyRecent(List<RecentContact> contacts) {
        deliver(recent, contacts);
    }

    void notifyReceipt(List<MessageReceipt> receipts) {
        deliver(receipt, receipts);
    }

    private synchronized <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private <T> void deliver(List<Observer<T>> observers, final T event) {
        final List<Observer<T>> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers);
        }
        Looper main = Looper.getMainLooper();
        if (main.getThread() == Thread.currentThread()) {
            for (Observer<T> observer : targets) {
                observer.onEvent(event);
            }
            return;
        }
        new Handler(main).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : targets) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
