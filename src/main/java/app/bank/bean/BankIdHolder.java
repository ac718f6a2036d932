/*
 * Data holder with one integer id field, marked with NetData.
 */
package app.bank.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class BankIdHolder {
    public int id;
}
