/*
 * Carries payment content text, with the money and gold amounts held as strings.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class PayInfo {
    public String content;
    public String money;
    public String gold;
}
