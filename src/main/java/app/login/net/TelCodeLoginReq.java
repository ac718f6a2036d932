/*
 * Body for telCodeLogin; LoginRepository adds nothing, so the caller sets phoneInfo.
 */
package app.login.net;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;

@NetData
public class TelCodeLoginReq {
    public String code;
    public DeviceInfo phoneInfo;
    public String smsToken;
    public String tel;
}
