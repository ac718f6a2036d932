package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

/**
 * Real-name details the user submitted earlier, as the server returns them.
 */
@NetData
public class RealNameAuthInfo {
    public String realName;
    public String idCardNo;
    public String contactAddress;
    public String idCardFrontImg;
    public String idCardBackImg;
}
