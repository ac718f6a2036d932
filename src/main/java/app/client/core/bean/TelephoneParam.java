package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/auth/tel. */
@Data
@NetData
public class TelephoneParam {
    public String tel;
    public String code;
    public String smsToken;
    public String password;
}
