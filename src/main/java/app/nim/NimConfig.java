/*
 * Assembles the messaging SDK's startup options from fixed values, the device screen and stored
 * user preferences. buildSdkOptions fills an SDKOptions and pulls in three other parts: the status
 * bar notification config, the shared notifier customization and the push config built below. The
 * storage root comes from getAppCacheDir. The notification config reads the ring and vibrate
 * switches through SharedPrefUtil and registers itself with UserSession as a side effect. That
 * step uses MainApplication.getContext(), so the application context must be available before
 * buildSdkOptions runs.
 */
package app.nim;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.WelcomActivity;

import app.chat.message.RevokeMessageHelper;
import app.chat.message.UserSession;
import app.util.SharedPrefUtil;

import java.io.IOException;

/**
 *
 * 网易云通信SDK的配置类。
 *
 */
public class NimConfig {

    /**
     * 网易云通信SDK Application中使用, SDK所有的配置接口请在此处调用
     */
    public static SDKOptions buildSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.appKey = "YOUR_NIM_APP_KEY";
        options.reducedIM = true;

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。否则无需设置。
        initStatusBarNotificationConfig(options);

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = getAppCacheDir(context) + "/nim";
        // For example, an external cache dir resolving to /x/cache makes the SDK root
        // /x/cache/nim; without one, getAppCacheDir's fallback folder is used as the base instead.
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小。
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            // Thumbnails are half the screen width in pixels, so a 1080 px wide screen gives 540;
            // without metrics the field keeps the value SDKOptions was constructed with.
            options.thumbnailSize = dm.widthPixels / 2;
        }

        //消息提醒配置
        options.messageNotifierCustomization = notifierCustomization;
        //已读回执配置
        options.sessionReadAck = true;

        options.animatedImageThumbnailEnabled = true;

        options.asyncInitSDK = true;

        options.enableTeamMsgAck = true;

        options.shouldConsiderRevokedMessageUnreadCount = true;

        // 配置第三方推送的配置
        options.mixPushConfig = buildMixPushConfig();
        options.loginCustomTag = "登录自定义字段";
        options.checkManifestConfig = false;

        return options;
    }

    /**
     * Shared instance assigned in buildSdkOptions. Notification text is the message's own push
     * content, or null for a null message. No ticker text is supplied, and revoke tips are
     * delegated to RevokeMessageHelper.
     */
    public static MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {

        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            if (message != null) {
                return message.getPushContent();
            }
            return null;
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null;
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return RevokeMessageHelper.getRevokeTip(item,revokeAccount);
        }

    };

     /*
     * 配置第三方推送
     */
    public static MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();

        // 小米推送
        config.xmAppId = "YOUR_XM_APP_ID";
        config.xmAppKey = "YOUR_XM_APP_KEY";
        config.xmCertificateName = "xiaomipush";

        // 华为推送
        config.hwCertificateName = "huaweipush";
        config.hwAppId = "YOUR_HW_APP_ID";

        // vivo推送
        config.vivoCertificateName = "vivopush";

        // oppo推送
        config.oppoCertificateName = "oppopush";
        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";

        return config;
    }

    public static void initStatusBarNotificationConfig(SDKOptions options) {
        // Overwrites any notification config already on the options with a freshly loaded one,
        // which also passes the new object to UserSession again.
        options.statusBarNotificationConfig = loadStatusBarNotificationConfig();
    }

    // 这里开发者可以自定义该应用初始的 StatusBarNotificationConfig
    public static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();

        // 点击通知后进入的页面
        config.notificationEntrance = WelcomActivity.class;

        // 通知图标
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        // 通知栏折叠
        config.notificationFolded = true;
        // 通知栏折叠样式
        config.notificationFoldStyle = NotificationFoldStyle.ALL;

        config.downTimeEnableNotification = true;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;

        // Both switches read as on until stored otherwise; they live in the same preference file
        // SharedPrefUtil serves, so whatever writes these keys there controls ring and vibration
        // here.
        boolean isRing = SharedPrefUtil.getBoolean(MainApplication.getContext(), "NIM_RING_KEY", true);
        boolean isVibrate = SharedPrefUtil.getBoolean(MainApplication.getContext(), "NIM_VIBRATE_KEY", true);
        config.ring = isRing;
        config.vibrate = isVibrate;

        // Every call of this method hands its newly built config to UserSession, not only the one
        // made during SDK setup.
        UserSession.setNotificationConfig(config);

        return config;
    }

    /**
     * Prefers the canonical path of the external cache dir. It falls back to a folder under the
     * external storage root when that dir is unavailable, its path cannot be resolved, or it comes
     * out empty. The string concatenation in the fallback means the result is never null.
     */
    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;

        try {
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(storageRootPath)) {
            storageRootPath = Environment.getExternalStorageDirectory() + "/wwfriend";
        }

        return storageRootPath;
    }
}
