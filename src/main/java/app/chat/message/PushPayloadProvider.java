/*
 * Supplies push payloads. buildPushMap stores the session type value and the push content. It adds
 * a sessionID for team sessions, using the team id, and for P2P sessions, using the sender's
 * account. Other session types get no sessionID. getPushContent returns null.
 */
package app.chat.message;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息数据获得和处理实现
 */
public class PushPayloadProvider implements PushDataProvider {

    public final Map<String, Object> buildPushMap(IMMessage imMessage) {
        if (imMessage == null) {
            // A null message gives a null payload.
            return null;
        }
        Map<String, Object> pushMap = new HashMap<>();
        pushMap.put("sessionType", imMessage.getSessionType().getValue());
        pushMap.put("content", imMessage.getPushContent());
        if (imMessage.getSessionType() == SessionTypeEnum.Team) {
            pushMap.put("sessionID", imMessage.getSessionId());
        } else if(imMessage.getSessionType() == SessionTypeEnum.P2P) {
            pushMap.put("sessionID", imMessage.getFromAccount());
        }

        return pushMap;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        return buildPushMap(message);
    }

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }
}
