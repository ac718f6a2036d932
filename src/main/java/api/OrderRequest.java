package api;

import com.milavia.taohua.annotation.NetData;

/**
 * Order of a mall item: the SKU id, the count, whether the buyer is VIP (1 yes, 2 no), the phone
 * number to top up and the pay type (1 Alipay, 2 WeChat).
 */
@NetData
public class OrderRequest {
    public String goodsId;
    public int num;
    public int isVip;
    public String tel;
    public int payType;
}
