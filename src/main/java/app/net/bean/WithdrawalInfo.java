/*
 * Withdrawal data: total and available amounts, amount type, Alipay account and name, and trade
 * records.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class WithdrawalInfo {

    public double totalAmount;
    public double availableAmount;

    public int amountType;

    public String aliPayAccount;
    public String aliPayName;

    public List<TradeRecord> invoices;
}
