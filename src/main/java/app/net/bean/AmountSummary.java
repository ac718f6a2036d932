/*
 * Holds two double totals and a count that is stored as a String rather than a number.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class AmountSummary {
    public double totalMoney;
    public double totalGold;
    public String count;
}
