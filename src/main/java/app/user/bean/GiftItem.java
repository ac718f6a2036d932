/*
 * Gift entry with id, icon URL, name and several counts, plus an isSelected flag that is read and
 * written through its own accessor pair.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class GiftItem {
    //** Gift id **
    public int id;
    //** Gift icon url
    public String imgUrl;
    //** Gift name
    public String giftName;
    public int rechargeNum;
    public int expendNum;
    public int num;
    public int del;
    public int listSort;

    /**
     * Defaults to false until setSelected changes it.
     */
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
