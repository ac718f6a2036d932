/*
 * Wraps a single nimAccid string.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class NimAccount {
    public String nimAccid;
}
