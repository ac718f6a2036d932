package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.RecordNoParm;

/** Body of aqs/uapi/pay/after: the order number (recordNo) to check. */
@NetData
public class PayResultReq extends RecordNoParm {
}
