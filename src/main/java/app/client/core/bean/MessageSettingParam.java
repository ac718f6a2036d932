package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/**
 * Request body of aqs/uapi/auth/msg/setting: one notification switch, 1 on and 0 off. Switches
 * left null are not sent, so each request changes only the switch that is set.
 */
@Data
@NetData
public class MessageSettingParam {
    public Integer chat;
    public Integer radioEnroll;
    public Integer newPraise;
    public Integer newComment;
    public Integer newRadio;
    public Integer passedOwnRequest;
    public Integer lookOwnPage;
    public Integer lookOwnWechat;
    public Integer lookOwnRedPhoto;
    public Integer toOwnWechat;
    public Integer voice;
    public Integer shock;
}
