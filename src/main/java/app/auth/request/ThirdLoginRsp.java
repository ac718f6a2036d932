/*
 * Response of wxLogin: a hadRegister flag, a registerToken, a third-party nickname and head image,
 * and userInfo.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.UserInfo;
import lombok.Data;

@NetData
@Data
public class ThirdLoginRsp {
    public boolean hadRegister;
    public String registerToken;
    public String thirdHeadImg;
    public String thirdNickName;

    public UserInfo userInfo;
}
