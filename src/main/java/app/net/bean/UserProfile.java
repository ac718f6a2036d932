/*
 * A short user summary: id, gender, nimAccid, nickname and original avatar, with face
 * authentication, VIP and goddess flags.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class UserProfile {
    public int id;
    public int gender;
    public boolean faceAuth;
    public String nimAccid;
    public boolean vip;
    public boolean goddess;
    public String nickName;
    public String oriHeadImg;
}
