/*
 * Gift summary response with the gift list, the gift and gold totals, and the available gold.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class GiftSummaryRsp {
    public List<GiftItem> list;
    public int totalGift;
    public int totalGold;
    public double availableGold;  //available gold count
}
