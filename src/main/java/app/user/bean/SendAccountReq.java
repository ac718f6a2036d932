/*
 * Request that sends a wechat id to the target user.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class SendAccountReq {
    public long targetUserId;
    public String wechatId;
}
