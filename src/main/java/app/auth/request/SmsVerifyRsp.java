/*
 * Response body of the SMS send call, holding only its smsToken.
 */
package app.auth.request;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class SmsVerifyRsp {
    public String smsToken;

    @Override
    public String toString() {
        return "SmsVerifyRspBean(smsToken=" + getSmsToken() + ")";
    }
}
