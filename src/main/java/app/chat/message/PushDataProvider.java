package app.chat.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.milavia.taohua.annotation.NetData;

import java.util.Map;

/**
 * PushPayloadProvider implements this, returning null content and a session-based payload.
 */
@NetData
public interface PushDataProvider {
    /**
     * 开发者获得一条需要推送的消息
     *
     * @param message 消息数据
     * @return 返回推送文本
     */
    String getPushContent(IMMessage message);

    /**
     * 开发者获得一条需要推送的消息
     *
     * @param message 消息数据
     * @return pushPayload 返回推送的payload数据
     */
    Map<String, Object> getPushPayload(IMMessage message);
}
