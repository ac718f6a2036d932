package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.SignContractParm;

/** Reply of aqs/uapi/pay/preAli: recordNo and the signed order string (signContent). */
@NetData
public class SignPayResult extends SignContractParm {
}
