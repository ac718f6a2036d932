/*
 * Holds notification content with its msgType and subMsgType codes.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class CustomNotification2 {
    public String content;
    public int msgType;
    public int subMsgType;


    /**
     * Prints under the label CustomNotificationInfo with content quoted, e.g.
     * CustomNotificationInfo{content='hi', msgType=1, subMsgType=2}.
     */
    @Override
    public String toString() {
        return "CustomNotificationInfo{" +
                "content='" + content + '\'' +
                ", msgType=" + msgType +
                ", subMsgType=" + subMsgType +
                '}';
    }
}
