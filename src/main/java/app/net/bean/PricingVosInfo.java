/*
 * Serializable pricing option: id, gold, highlight, price and oriPrice, t1 to t3 texts,
 * activeDays, tradeType and a list of supported pay type codes; Lombok @Data generates accessors.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@NetData
@Data
public class PricingVosInfo implements Serializable {
    public int gold;
    public int highlight;
    public int id;
    public int oriPrice;
    public int price;
    public String t1;
    public String t2;
    public String t3;
    public int activeDays;
    public int tradeType;
    public List<Integer> supportPayTypeArrays;
}
