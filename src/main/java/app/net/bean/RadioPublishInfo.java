/*
 * Pairs a long id with a PricingVosInfo held in publishRadioPricing.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class RadioPublishInfo {
    public long id;
    public PricingVosInfo publishRadioPricing;
}
