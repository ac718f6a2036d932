/*
 * Routes an incoming push payload: one with a sessionID opens the chat screen for that session,
 * and any other posts a Bundle on the app EventBus with action 9 and, when present, the numeric
 * msgType.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavia.taohua.main.msg.ui.MessageUserActivity;

import app.util.LogUtils;

import java.util.Map;

/**
 * 推送消息处理
 */
public class PushHandler{
    public String TAG = "PushUtil";
    public Context context;

    public PushHandler(Context context) {
        this.context = context;
    }

    public void handlePushMessage(Map<String, String> map){
        if(map == null){
            LogUtils.debug(TAG, "handlePushMessage-payload == null");
            return;
        }
        String subMsgType = map.get("subMsgType");

        String sessionID = map.get("sessionID");
        if(!TextUtils.isEmpty(sessionID)) {
           // With no context the session is dropped silently and no event is posted.
           if (context != null) {
               MessageUserActivity.start(context, sessionID);
           }
        }else{
            String msgType = map.get("msgType");
            Bundle data = new Bundle();
            data.putSerializable("INTENT_ACTION_KEY", 9);
            if (!TextUtils.isEmpty(msgType)){
                // A non-numeric msgType makes parseInt throw, so the event is not posted.
                data.putInt("INTENT_DATA_KEY", Integer.parseInt(msgType));
            }
            EventBus.getInstance().post(data);
        }


    }

}
