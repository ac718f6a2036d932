package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import app.net.bean.TradeDetail;

/** Body of the pay/pre* order requests: a TradeDetail and the screen the order comes from. */
@NetData
public class PayOrderRequest extends TradeDetail {
    public Integer paySource;
}
