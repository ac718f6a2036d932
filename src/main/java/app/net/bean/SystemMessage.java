/*
 * One system notice: title, content, display time, type code, related user name and id, remark and
 * unread count. Fields are public and are also exposed by plain getters and setters, and toString
 * prints all eight.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class SystemMessage {

    public String title;
    public String content;

    //例:07/16 11:11
    public String createTime;


    //1:首次登录签到成功通知 2:问答结果通知 3:新回复通知 4:停止问答通知 5:改价通知 6:支付结果通知 7:约茶5分钟提醒 8:评分提醒 9:点评结果通知 10:提现结果通知 11:下架/解冻通知
    public int msgType;

    /**
     * nickName and relationUserId identify the user the notice relates to.
     */
    public String nickName;
    public int relationUserId;
    public String remark;

    public int unreadCount;//未读数

    /**
     * Each accessor reads or writes its field directly with no checks, so a setter and a direct
     * field write have the same effect.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRelationUserId() {
        return relationUserId;
    }

    public void setRelationUserId(int relationUserId) {
        this.relationUserId = relationUserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null title prints as
     * title='null'.
     */
    @Override
    public String toString() {
        return "SystemMessage{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", msgType=" + msgType +
                ", nickName='" + nickName + '\'' +
                ", relationUserId=" + relationUserId +
                ", remark='" + remark + '\'' +
                ", unreadCount=" + unreadCount +
                '}';
    }
}
