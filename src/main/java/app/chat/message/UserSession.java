/*
 * Static holder for the logged-in account, the status bar notification config, a
 * main-task-launching flag and an application Context. Every field is static, so all callers share
 * one state. clear resets only the account.
 */
package app.chat.message;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.milavia.taohua.annotation.NetData;

/**
 * 用户信息维护
 */
@NetData
public class UserSession {
    public static String account;
    public static boolean mainTaskLaunching;
    public static StatusBarNotificationConfig notificationConfig;
    public static Context context;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        UserSession.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        UserSession.notificationConfig = notificationConfig;
    }

    public static void clear() {
        account = null;

    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        UserSession.mainTaskLaunching = mainTaskLaunching;
    }

    public static void setContext(Context context) {
        // Stores the application context rather than the given one, so holding it statically does
        // not keep an Activity alive; passing null throws here.
        UserSession.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
