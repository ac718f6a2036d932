/*
 * Holds an id plus an Alipay account and name; perfectUserInfo2 passes it on.
 */
package app.bank.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class AlipayAccount {
    public int id;
    public String alipayAccount;
    public String alipayName;
}
