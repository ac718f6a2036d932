package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

/** IM stand-in: the app's handler for taps on vendor push notifications. */
public interface MixPushMessageHandler {
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    boolean cleanMixPushNotifications(int type);
}
