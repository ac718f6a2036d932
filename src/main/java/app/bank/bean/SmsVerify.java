/*
 * Data holder pairing a phone number, an entered code and an SMS token.
 */
package app.bank.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class SmsVerify {
    public String tel;
    public String code;
    public String smsToken;
}
