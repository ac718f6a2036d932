/*
 * Builds peer-to-peer chat messages with the NIM SDK and sends them through AccountManager. Every
 * send method keeps one order: a create method builds the message, appendPushConfig sets the push
 * text, the payload and a fresh config whose push switch comes from AccountManager, and only then
 * is the matching AccountManager send call made. Text messages first pass a local anti-spam check,
 * which decides whether the text is sent as written, sent with replaced words, answered with a tip
 * or not sent at all.
 */
package app.chat.message;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;

import app.net.bean.UserInfo;
import app.net.bean.attachment.CustomFileAttachment;
import app.config.UserManager;
import app.util.LogUtils;
import app.util.ResourceUtil;

import java.io.File;
import java.util.Map;

public class NimMessageBuilder {
    public static String TAG = "NimMessageUtil";

    /***
     * this means create a message with file
     */
    public static IMMessage createFileMessage(String sessionId, File file) {
        // The custom message carries a CustomFileAttachment holding the local path and the byte
        // length from file.length(). Its text comes from a string resource, and the config from
        // createMessageConfig turns push on or off to match the user's push setting.
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        String text = ResourceUtil.getStringRes(R.string.empty);
        FileAttachment attachment = new CustomFileAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        CustomMessageConfig config = createMessageConfig();
        return MessageBuilder.createCustomMessage(sessionId, sessionType, text, attachment, config);
    }

    /***
     * this means create a  message with image
     */
    public static IMMessage createImageMessage(String account, String path) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        File file = new File(path);
        // The file name also serves as the display name of the image.
        return MessageBuilder.createImageMessage(account, sessionType, file, file.getName());
    }

    public static IMMessage createTextMessage(String sessionId, String text) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        return MessageBuilder.createTextMessage(sessionId, sessionType, text);
    }

    public static IMMessage createAudioMessage(String account, File file, long duration) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        return MessageBuilder.createAudioMessage(account, sessionType, file, duration);
    }

    public static IMMessage createTipMessage(String sessionId, String text) {
        // Unlike the other create methods, this one sets the content after creation and marks the
        // status as success here, before any send call. The full config is built now, so unread
        // counting is already off for a tip that is only created and never sent.
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        IMMessage message = MessageBuilder.createTipMessage(sessionId, sessionType);
        message.setContent(text);

        // tip messages do not count as unread
        CustomMessageConfig config = createMessageConfig();
        config.enableUnreadCount = false;

        message.setConfig(config);
        message.setStatus(MsgStatusEnum.success);

        return message;
    }

    public static IMMessage createStickerMessage(String sessionId, String catalog, String chartlet) {
        StickerAttachment attachment = new StickerAttachment(catalog, chartlet);
        String text = ResourceUtil.getStringRes(R.string.custom_message_sticker);
        // No config is passed here. In sendStickerMessage, appendPushConfig then attaches one
        // before sending.
        return MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, text, attachment);
    }

    public static IMMessage createShareMessage(String sessionId, String picName, String giftName, int giftNum, int giftMoney) {
        // Built like the sticker message, with a GiftAttachment holding the picture name, gift
        // name, count and money, and the gift string resource as the text.
        GiftAttachment attachment = new GiftAttachment(picName, giftName, giftNum, giftMoney);
        String text = ResourceUtil.getStringRes(R.string.custom_message_gift);
        return MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, text, attachment);
    }

    public static IMMessage createVideoMessage(String account, String videoPath) {
        LogUtils.debug(TAG, "obtainVideoChat-videoPath = " + videoPath);
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        // Duration, width and height stay 0 whenever no MediaPlayer exists. That happens when
        // MediaPlayer.create returns null or throws, for example for a missing file, a case that
        // is only logged while the message is still built.
        int duration = 0;
        int width = 0, height = 0;
        File file = new File(videoPath);
        if (!file.exists()) {
            LogUtils.debug(TAG, "obtainVideoChat-file.exists() = " + file.exists());
        }
        MediaPlayer mediaPlayer = null;
        try {
            // The player is used only to read the file's metadata, with the application context
            // and a file Uri.
            mediaPlayer = MediaPlayer.create(MainApplication.getContext(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mediaPlayer == null) {
            duration = 0;
        } else {
            duration = mediaPlayer.getDuration();
        }

        if (mediaPlayer == null) {
            height = 0;
        } else {
            height = mediaPlayer.getVideoHeight();
        }

        if (mediaPlayer == null) {
            width = 0;
        } else {
            width = mediaPlayer.getVideoWidth();
        }

        // The release must come after all three reads, because a released player can no longer be
        // queried.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // getDuration reports milliseconds, so the message carries the duration in milliseconds.
        return MessageBuilder.createVideoMessage(account, sessionType, file, duration, width, height, null);
    }

    public static IMMessage createLocationMessage(String sessionId, PoiItem pt) {
        double lat = pt.getLatLonPoint().getLatitude();
        double lng = pt.getLatLonPoint().getLongitude();
        // The parts are joined with no separator. For example, the parts "A", "B", "C" and "D"
        // give the title "ABCD".
        String title = pt.getProvinceName() + pt.getCityName() + pt.getAdName() + pt.getSnippet();

        return MessageBuilder.createLocationMessage(sessionId, SessionTypeEnum.P2P, lat, lng, title);
    }


    public static boolean isCurrentUser(String account) {
        String id;
        // Compares the account with the NIM account id of the user held by UserManager. When no
        // user info is held, an empty id is used rather than dereferencing null.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (null != userInfo) {
            id = userInfo.getNimAccid();
        } else {
            id = "";
        }
        return TextUtils.equals(account, id);
    }

    public static CustomMessageConfig createMessageConfig() {
        // Only the push switch is set, and every other field keeps CustomMessageConfig's defaults.
        // Each call returns a new object, so a caller can change its copy without affecting other
        // messages.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = AccountManager.getInstance().isPushEnabled();
        return config;
    }

    public static boolean isAntiSpam(String coder, String msg) {
        // Any non-zero operator counts as spam, so replacement, blocking and every other non-zero
        // outcome all return true. A null result counts as not spam. The arguments go to the check
        // in the same order sendTextMessage uses for the text and its replacement.
        MsgService msgService = NIMClient.getService(MsgService.class);
        LocalAntiSpamResult result = msgService.checkLocalAntiSpam(coder, msg);
        LogUtils.debug(TAG, "checkLocalAntiSpam-result = " + result);
        if (result != null) {
            LogUtils.debug(TAG, "checkLocalAntiSpam-result.getOperator() = " + result.getOperator());
            if (result.getOperator() != 0) {
                return true;
            }
        }
        return false;
    }

    public static IMMessage sendImageMessage(String sessionId, String path) {
        IMMessage msg = createImageMessage(sessionId, path);
        // appendPushConfig has to run before the send call, so that the push text, payload and
        // final config go out with the message.
        appendPushConfig(msg);
        AccountManager.getInstance().sendImage(msg);
        return msg;
    }

    public static void appendPushConfig(IMMessage message) {
        LogUtils.debug(TAG, "appendPushConfig()......");
        // With no provider the method returns at once. The message then keeps its push fields and
        // its current config, so createMessageConfig is not reapplied in that case.
        PushDataProvider customConfig = AccountManager.getInstance().getPushProvider();
        if (null == customConfig) {
            LogUtils.debug(TAG, "appendPushConfig-customConfig == null");
            return;
        }
        String content = customConfig.getPushContent(message);

        Map<String, Object> payload = customConfig.getPushPayload(message);
        // the provider's push content is ignored; a fixed text is pushed instead
        String text = ResourceUtil.getStringRes(R.string.push_content);
        message.setPushContent(text);

        // A null payload leaves any payload already on the message in place.
        if (payload != null) {
            message.setPushPayload(payload);
            LogUtils.debug(TAG, "appendPushConfig()......payload = " + payload);
        }
        // Replaces the whole config with a fresh one; a caller that set switches earlier sets them
        // again afterwards, as sendTipMessage does with the disabled unread count.
        message.setConfig(createMessageConfig());
    }

    public static IMMessage sendAudioMessage(String sessionId, File file, long duration) {
        IMMessage msg = createAudioMessage(sessionId, file, duration);
        appendPushConfig(msg);
        AccountManager.getInstance().sendAudio(msg);
        return msg;
    }

    public static IMMessage sendTipMessage(String sessionId, String text, boolean sendToUser) {
        // sendToUser is passed unchanged to AccountManager.sendTip.
        IMMessage msg = createTipMessage(sessionId, text);
        appendPushConfig(msg);
        msg.getConfig().enableUnreadCount = false;
        AccountManager.getInstance().sendTip(msg, sendToUser);
        return msg;
    }

    public static IMMessage sendTextMessage(String sessionId, String text) {
        IMMessage msg = createTextMessage(sessionId, text);
        MsgService msgService = NIMClient.getService(MsgService.class);
        // "*" is passed as the replacement text. With operator 1, the result's content holds the
        // text with the sensitive words replaced.
        LocalAntiSpamResult result = msgService.checkLocalAntiSpam(text, "*");
        // A null result is treated as operator 0, so the text is sent unchanged.
        int operator = result == null ? 0 : result.getOperator();

        if (operator == 0) {
            appendPushConfig(msg);
            AccountManager.getInstance().sendText(msg);
        } else if (operator == 1) {
            //替换敏感字的回调结果
            String content = result.getContent();
            // A new message is built from the replaced content, so the message returned is not the
            // one created at the top. The original is dropped without being sent.
            msg = createTextMessage(sessionId, content);
            appendPushConfig(msg);
            AccountManager.getInstance().sendText(msg);
            Log.e("New", "msg:" + content);
        } else if (operator == 2) {
            // blocked locally: not sent, a tip message is shown instead
            msg.setClientAntiSpam(true);
            sendTipMessage(sessionId, ResourceUtil.getStringRes(R.string.no_insurance), true);
        } else if (operator == 3) {
            // Operator 3 only flags the message as client anti-spam: nothing is sent and no tip is
            // shown. Any operator outside 0 to 3 also sends nothing and returns the message
            // unflagged.
            msg.setClientAntiSpam(true);
        }
        Log.e("New", "message:" + msg);
        return msg;
    }

    public static IMMessage sendLocationMessage(String sessionId, PoiItem pt) {
        IMMessage msg = createLocationMessage(sessionId, pt);
        appendPushConfig(msg);
        AccountManager.getInstance().sendLocation(msg);
        return msg;
    }

    public static IMMessage sendVideoMessage(String sessionId, String videoPath) {
        // The video metadata is read through MediaPlayer on the calling thread before sending.
        IMMessage imMessage = createVideoMessage(sessionId, videoPath);

        appendPushConfig(imMessage);
        AccountManager.getInstance().sendVideo(imMessage);
        return imMessage;
    }

    /***
     * sendMessage with file
     * @return IMMessage with param
     */
    public static IMMessage sendFileMessage(String sessionId, File file) {
        // File, sticker and gift messages are custom messages, and all three go through the
        // generic sendMessage instead of a type-specific send call.
        IMMessage message = createFileMessage(sessionId, file);
        appendPushConfig(message);
        AccountManager.getInstance().sendMessage(message);
        return message;
    }

    public static IMMessage sendStickerMessage(String sessionId, String catalog, String chartlet) {
        IMMessage message = createStickerMessage(sessionId, catalog, chartlet);
        appendPushConfig(message);
        AccountManager.getInstance().sendMessage(message);
        return message;
    }

    public static IMMessage sendShareMessage(String sessionId, String picName, String giftName, int giftNum, int giftMoney) {
        // Sends the GiftAttachment message built by createShareMessage, after the same push setup
        // as the other send methods.
        IMMessage message = createShareMessage(sessionId, picName, giftName, giftNum, giftMoney);
        appendPushConfig(message);
        AccountManager.getInstance().sendMessage(message);
        return message;
    }

}
