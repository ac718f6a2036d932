package com.milavia.taohua.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

/** Reply of aqs/uapi/vip/pricing: the plans and the pay types offered for them. */
@NetData
public class PricingInfo {
    public List<UnbanPricing> pricingVos;
    public List<Integer> payTypes;
}
