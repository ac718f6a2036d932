/*
 * Describes a chat partner: id, nickname, two avatar strings and status flags such as blacklist,
 * frozen and face authentication, plus unban state with its pricing and remaining count. Lombok
 * @Data generates accessors, equals and hashCode.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@Data
@NetData
public class ChatUserInfo {
    public boolean blacklist;
    public boolean faceAuth;
    public boolean frozenStatus;
    public boolean goddess;
    public int id;
    public String nickName;
    public String oriHeadImg;
    public String thumHeadImg;
    public boolean chatNotice;
    public boolean customer;
    public PricingVosInfo unbanChatPricing;
    public int remainUnbanNum;
    public boolean unbanChat;
}
