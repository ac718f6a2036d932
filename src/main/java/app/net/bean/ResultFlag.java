/*
 * Holds one integer r; its explicit 0 initializer matches Java's int default.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ResultFlag {
    public int r = 0;
}
