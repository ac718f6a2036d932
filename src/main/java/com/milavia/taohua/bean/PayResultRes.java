package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Reply of aqs/uapi/pay/after. */
@Data
@NetData
public class PayResultRes {
}
