package app.support.pay;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Reply of aqs/uapi/pay/preWx: the order number and the fields of the WeChat SDK's PayReq. */
@Data
@NetData
public class WxPayParams {
    public String recordNo;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
