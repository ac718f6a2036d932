/*
 * Carries one integer result field named r.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ResultCode {
    public int r;
}
