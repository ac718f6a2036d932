/*
 * Carries one nimAccid account id string as network data.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class NimAccountInfo {
    public String nimAccid;
}
