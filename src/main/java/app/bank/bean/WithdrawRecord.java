/*
 * Holds one withdrawal entry, returned in the list from fetchWithdrawRecords; amounts are ints and
 * create_time is a string.
 */
package app.bank.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class WithdrawRecord implements Serializable {
    public int id;
    public int withdrawal_money;
    public int money;
    public int type;
    public int rate;
    public int gold;
    public String create_time;

}
