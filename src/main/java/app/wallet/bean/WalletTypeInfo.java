/*
 * Data holder carrying one integer type value, marked with NetData.
 */
package app.wallet.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class WalletTypeInfo {
    public int type;
}
