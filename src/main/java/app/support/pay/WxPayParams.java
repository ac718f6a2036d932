package app.support.pay;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Reply of aqs/uapi/pay/preWx. */
@Data
@NetData
public class WxPayParams {
    public String recordNo;
}
