package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import lombok.Data;

/** Reply of aqs/uapi/recharge/pricing. */
@Data
@NetData
public class PayTypesResponse {
    public double availableGoldAmount;
    public List<PricingVosInfo> pricingVos;
    public List<Integer> payTypes;
}
