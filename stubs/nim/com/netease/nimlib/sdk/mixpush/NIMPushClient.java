package com.netease.nimlib.sdk.mixpush;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.util.Map;

/**
 * IM stand-in: the SDK's entrance for the vendor push channels. No push service reaches this
 * host, so notificationClicked is the stand-in of the user tapping one of the IM's push
 * notifications (the host or a test calls it): the app's registered handler gets the payload
 * first, and a tap that it leaves to the SDK opens the notification entrance set in the options
 * given at init.
 */
public class NIMPushClient {

    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    /** A tap on a push notification carrying payload. */
    public static void notificationClicked(Context context, Map<String, String> payload) {
        if (handler != null && handler.onNotificationClicked(context, payload)) {
            return;
        }
        StatusBarNotificationConfig config = NIMClient.getSDKOptions() == null ? null
                : NIMClient.getSDKOptions().statusBarNotificationConfig;
        if (config != null && config.notificationEntrance != null) {
            context.startActivity(new Intent(context, config.notificationEntrance).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
