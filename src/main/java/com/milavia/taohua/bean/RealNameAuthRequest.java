package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

/**
 * Real-name details sent for review: name, id number, contact address and the addresses of the
 * two uploaded id card sides.
 */
@NetData
public class RealNameAuthRequest {
    public String realName;
    public String idCardNo;
    public String contactAddress;
    public String idCardFrontImg;
    public String idCardBackImg;
}
