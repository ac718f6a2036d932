package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.PricingVosInfo;

/** One plan of a pricing reply; the fields are those of PricingVosInfo. */
@NetData
public class UnbanPricing extends PricingVosInfo {
}
