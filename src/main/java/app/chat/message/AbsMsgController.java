/*
 * Turns an incoming IM message into a ChatMessage and hands it to a subclass. dispatchMessage
 * reads the JSON string stored under the "NIM_EXTENSION_KEY" remote extension. dispatchByType then
 * deserializes that string, stamps the message time, adds the attachment JSON for media types and
 * calls handleParsedMessage. Any exception along the way is caught and printed, so a bad message
 * is dropped instead of thrown.
 */
package app.chat.message;

import app.net.bean.message.ChatMessage;
import app.util.JsonUtil;
import app.util.LogUtils;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public abstract class AbsMsgController {

    public String tag = "AbsNimMsgController";

    /**
     * Called only for text, image, audio, video and location messages; textStr is the raw
     * extension JSON that info was parsed from.
     */
    public abstract void handleParsedMessage(IMMessage message, ChatMessage info, String textStr);

    public void dispatchMessage(IMMessage newMessage) {
        try {
            Map<String, Object> remoteExtension = newMessage.getRemoteExtension();
            String textStr = (String) remoteExtension.get("NIM_EXTENSION_KEY");
            LogUtils.debug(tag, "dispatchTypeMessage-textStr = " + textStr);
            if (newMessage == null) {
                return;
            }
            dispatchByType(newMessage, textStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dispatchByType(IMMessage newMessage, String textStr) {
        ChatMessage info = JsonUtil.fromJson(textStr, ChatMessage.class);
        info.time = newMessage.getTime();
        // msgType is set to 0 for every dispatched message, whatever the JSON held.
        info.msgType = 0;
        //根据类型分发不同的消息展示方式
        MsgTypeEnum msgTypeEnum = newMessage.getMsgType();
        LogUtils.debug(tag, "dispatchTypeMessage-msgType = " + msgTypeEnum);
        switch (msgTypeEnum) {
            case image:
            case audio:
            case video:
            case location:
                // There is no break here, so media types fall through to the text case and are
                // handled with msgAttachment filled in.
                info.msgAttachment = newMessage.getAttachment().toJson(false);
            case text:
                handleParsedMessage(newMessage, info, textStr);
                break;
            default:
                break;
        }
    }

}
