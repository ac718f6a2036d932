/*
 * Builds the text shown when a message is revoked. getRevokeTip finds the sender, using the robot
 * account for robot-sent robot messages. It passes to getRevokeTipForSession when a non-empty
 * notice names someone other than that sender. Otherwise it words the tip by whether the current
 * user sent the message.
 */
package app.chat.message;

import android.text.TextUtils;

import app.config.UserManager;
import app.net.bean.UserInfo;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

public class RevokeMessageHelper {

    public static String getRevokeTip(IMMessage message, String notice) {
        String account = message.getFromAccount();
        if (message.getMsgType() == MsgTypeEnum.robot) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            if (attachment.isRobotSend()) {
                account = attachment.getFromRobotAccount();
            }
        }

        // For example, a notice equal to the sender's account, or an empty one, skips this branch.
        if (!TextUtils.isEmpty(notice) && !notice.equals(account)) {
            return getRevokeTipForSession(message.getSessionId(), message.getSessionType(), notice);
        }

        // 单聊时区分撤回者是自己还是对方
        String name = "";
        // Team sessions and session types other than P2P keep an empty name, so the tip is just
        // 撤回了一条消息.
        if (message.getSessionType() != SessionTypeEnum.Team) {
            if (message.getSessionType() == SessionTypeEnum.P2P) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    name = userInfo.getNimAccid();
                }
                // With no stored user, the sender is compared with an empty string, so any
                // non-empty sender gets 对方.
                name = message.getFromAccount().equals(name) ? "你" : "对方";
            }
        }
        return name + "撤回了一条消息";
    }

    public static String getRevokeTipForSession(String sessionId, SessionTypeEnum sessionType, String notice) {
        String revokeTip;

        if (sessionType == SessionTypeEnum.Team) {
            String name = "";
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                name = userInfo.getNimAccid();
            }
            // Only a notice equal to the current user's accid gets the 你 prefix; any other revoker
            // is left unnamed.
            if (notice.equals(name)) {
                name = "你";
            } else {
                name = "";
            }

            revokeTip = name + "撤回了一条成员消息";
        } else {
            revokeTip = "撤回了一条消息";
        }


        return revokeTip;
    }
}
