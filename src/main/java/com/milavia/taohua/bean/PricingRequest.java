package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.ResultFlag;

/** Body of a pricing request; like ResultFlag it carries no field. */
@NetData
public class PricingRequest extends ResultFlag {
}
