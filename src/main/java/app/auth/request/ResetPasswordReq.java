/*
 * Request body for the password reset call. LoginRepository.resetPassword sets all five fields
 * through Lombok setters before posting it.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.DeviceInfo;
import lombok.Data;

@NetData
@Data
public class ResetPasswordReq {
    public String code;
    public String password;
    public DeviceInfo phoneInfo;
    public String smsToken;
    public String tel;

    @Override
    public String toString() {
        // Labels the output ResetReqBean, not the class name.
        return "ResetReqBean(code=" + getCode() + ", password=" + getPassword() + ", phoneInfo=" + getPhoneInfo()
                + ", smsToken=" + getSmsToken() + ", tel=" + getTel() + ")";
    }
}
