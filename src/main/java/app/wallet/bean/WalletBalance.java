/*
 * Wallet data holder: available gold, total gold and total gift as longs, plus a GiftItem list.
 */
package app.wallet.bean;

import com.milavia.taohua.annotation.NetData;

import app.user.bean.GiftItem;

import java.util.List;

@NetData
public class WalletBalance {
    public long availableGold;
    public long totalGold;
    public long totalGift;
    public List<GiftItem> list;
}
