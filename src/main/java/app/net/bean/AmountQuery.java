/*
 * Holds an amount type code and a pn value; both default to zero.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class AmountQuery {
    public int amountType;
    public int pn;
}
