/*
 * Holds the integer field oppo from the getOppoWxAuth reply.
 */
package app.userlist;

import com.milavia.taohua.annotation.NetData;

@NetData
public class OppoWxAuthResult {

    public int oppo;
}
