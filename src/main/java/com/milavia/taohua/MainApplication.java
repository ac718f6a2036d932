package com.milavia.taohua;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;

import app.chat.message.AccountManager;
import app.chat.message.CustomAttachmentParser;
import app.chat.message.NimMsgController;
import app.chat.message.PushMessageHandler;
import app.config.AppConfig;
import app.config.UserManager;
import app.nim.NimConfig;
import app.support.EventBus;

public class MainApplication extends Application {

    private static MainApplication instance;
    private HttpProxyCacheServer proxy;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * The video cache, one per process, made on first use.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MainApplication app = (MainApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public static HttpProxyCacheServer getVideoCache(Context context) {
        return getProxy(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserManager.getInstance().fillDeviceInfo(this);
        AppConfig.getInstance().refreshNetworkState(this);
        NIMPushClient.registerMixPushMessageHandler(new PushMessageHandler());
        // No IM login is saved: WelcomActivity logs in with the account user/check returns.
        NIMClient.init(this, null, NimConfig.buildSdkOptions(this));
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
        AccountManager.getInstance().observeNewMessage(new NimMsgController(), true);
        // The account logged in on another device: every screen logs out (message 10).
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                if (status == StatusCode.KICKOUT) {
                    EventBus.getInstance().post(10);
                }
            }
        }, true);
    }
}
