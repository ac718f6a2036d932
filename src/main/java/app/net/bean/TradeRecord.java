/*
 * One trade entry: content, createTime, the related user's id, name, remark and avatar, an int
 * tradeType and a double changeAmount.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class TradeRecord {

    public String content;
    public String createTime;
    public String relationNickName;
    public String relationRemark;
    public String relationThumHeadImg;
    public int relationUserId;
    public int tradeType;
    public double changeAmount;
}
