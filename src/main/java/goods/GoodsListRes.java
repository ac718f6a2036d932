package goods;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * A page of mall goods. Each Goods travels whole to the detail screen as the "t2ListBean" extra.
 */
@Data
@NetData
public class GoodsListRes {
    private List<Goods> list;

    @Data
    public static class Goods implements Serializable {
        private long id;
        private String title;
        private BigDecimal price;
        private int sales;
        private List<String> pics;
        private String imgOne;
        private String imgTwo;
        private String imgThree;
        private String imgFour;
        private String imgFive;
        private List<Sku> skus;

        /**
         * One purchasable variant: its picture, name and the three per-unit prices.
         */
        @Data
        public static class Sku implements Serializable {
            private long id;
            private String name;
            private String img;
            private BigDecimal unitPrice;
            private BigDecimal vipPrice;
            private BigDecimal originalPrice;
        }
    }
}
