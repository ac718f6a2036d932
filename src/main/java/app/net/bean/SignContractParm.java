package app.net.bean;

import com.milavia.taohua.annotation.NetData;

/**
 * 签署合同
 */
@NetData
public class SignContractParm {

    /**
     *自动编号
     */
    public String recordNo;

    /**
     * 签名 多张
     */
    public String signContent;

}
