/*
 * Balance response holding a status code with its message and the available gold as a double.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class BalanceRsp {
    public int code;
    public double availableGold;
    public String codeMsg;
}
