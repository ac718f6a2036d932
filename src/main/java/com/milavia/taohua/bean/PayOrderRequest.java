package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

/**
 * Order of a VIP plan: the plan, its trade type, the amount type and where the purchase was
 * started from (paySource).
 */
@NetData
public class PayOrderRequest {
    public Integer amountType;
    public Integer pricingId;
    public Integer tradeType;
    public Integer paySource;
}
