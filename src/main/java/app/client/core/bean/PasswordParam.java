package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/auth/updatePw. */
@Data
@NetData
public class PasswordParam {
    public String oldPassword;
    public String newPassword;
}
