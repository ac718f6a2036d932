/*
 * One row with id, tel, an integer money value, an amount type and a text createTime.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class CashRecord {


    public int id;

    public String tel;
    public int money;
    public int amountType;
    public String createTime;
}
