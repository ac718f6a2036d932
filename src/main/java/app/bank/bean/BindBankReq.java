/*
 * Request data holder for bank card details, card image URLs, Alipay fields and integer id and
 * uid; Lombok's Data adds accessors, equals, hashCode and toString.
 */
package app.bank.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class BindBankReq {
    public String accNo;
    public String accName;
    public String certNo;
    public String bankPhone;
    public String bankName;
    public String cardFrontImageurl;
    public String cardBackImageurl;
    public int id;
    public int uid;
    public String alipayAccount;
    public String alipayName;
}
