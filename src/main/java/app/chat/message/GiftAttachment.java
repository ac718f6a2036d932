/*
 * Gift attachment with type 7, the type that CustomAttachmentParser maps back to this class.
 * buildData and parseData use the same four lowercase keys, so a gift written by toJson is read
 * back with the same URL, name, amount and count.
 */
package app.chat.message;

import com.alibaba.fastjson.JSONObject;

public class GiftAttachment extends BaseAttachment {
    public String gifUrl;
    public String giftName;
    public int giftMoney;
    public int giftNum;

    public GiftAttachment() {
        super(7);
    }

    public GiftAttachment(String gifUrl, String giftName, int giftMoney,int giftNum) {
        this();
        this.gifUrl = gifUrl;
        this.giftName = giftName;
        this.giftMoney = giftMoney;
        this.giftNum = giftNum;
    }

    @Override
    public JSONObject buildData() {
        JSONObject data = new JSONObject();
        data.put("gifturl", gifUrl);
        data.put("giftname", giftName);
        data.put("giftmoney", giftMoney);
        data.put("giftnum", giftNum);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        gifUrl = data.getString("gifturl");
        giftName = data.getString("giftname");
        // getIntValue gives 0 for a missing money or count instead of failing.
        giftMoney = data.getIntValue("giftmoney");
        giftNum = data.getIntValue("giftnum");
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getGiftMoney() {
        return giftMoney;
    }
}
