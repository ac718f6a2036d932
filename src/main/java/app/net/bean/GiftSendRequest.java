package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/gift/send. */
@Data
@NetData
public class GiftSendRequest {
    public long fromId;
    public long receiveId;
    public int giftId;
    public int num;
}
