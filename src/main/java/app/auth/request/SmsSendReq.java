package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;
import lombok.Data;

/** Request body of /aqs/api/sys/sms. */
@Data
@NetData
public class SmsSendReq {
    public String id;
    public String key;
    public String tel;
    public int type;
    public DeviceInfo phoneInfo;
}
