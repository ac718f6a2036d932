/*
 * Paged message-list query; ps starts at 20, while pn and msgType start at 0.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class MessageListParm {

    public int ps = 20;
    public int pn;
    public int msgType;


}
