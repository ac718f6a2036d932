/*
 * Handles clicks on mixed-push notifications: when a payload is present, it opens WelcomActivity
 * with the payload as an extra and reports the click as handled. cleanMixPushNotifications returns
 * true for every type without touching any notification.
 */
package app.chat.message;

import android.content.Context;
import android.content.Intent;

import app.util.LogUtils;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.milavia.taohua.login.ui.WelcomActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息处理器实现
 */
public class PushMessageHandler implements MixPushMessageHandler {
    public String tag = "DemoMixPushMessageHandler";

    /**
     * 推送通知被点击
     *
     * @return payload 不为空时打开欢迎页并返回 true
     */
    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        LogUtils.debug(tag, "onNotificationClicked-rev pushMessage payload = " + payload);
        if (payload != null) {
            Intent intent = new Intent(context, WelcomActivity.class);
            intent.putExtra("PAYLOAD_KEY", (Serializable) payload);
            // CLEAR_TOP together with SINGLE_TOP reuses a WelcomActivity already on the stack and
            // delivers the intent to it instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            // The context may not be an Activity, and starting an activity from such a context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 收到清除NIM推送Notification状态栏消息通知
     *
     * @return 始终返回 true
     */
    @Override
    public boolean cleanMixPushNotifications(int type) {
        return true;
    }
}
