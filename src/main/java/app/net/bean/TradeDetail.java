/*
 * Describes a trade with boxed fields, so each one can be null when unset; detailId is marked
 * deprecated.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class TradeDetail {
    public Long relationUserId;
    public Integer amount;
    public Integer pricingId;
    public Integer tradeType;
    public Integer amountType;
    @Deprecated
    public Long detailId;
    public String extInfo;
}
