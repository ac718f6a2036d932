/*
 * Lists pricing options together with the accepted integer pay type codes.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class PricingInfo {
    public List<PricingVosInfo> pricingVos;
    public List<Integer> payTypes;
}
