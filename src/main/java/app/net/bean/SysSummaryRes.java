/*
 * Summary response holding a total unread count and a list of system messages.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class SysSummaryRes {

    public int totalUnreadCount;

    public List<SystemMessage> items;

    /**
     * Prints the items list before the count, with each item rendered through
     * SystemMessage.toString.
     */
    @Override
    public String toString() {
        return "SysSummaryRes{" +
                "items=" + items +
                ", totalUnreadCount=" + totalUnreadCount +
                '}';
    }
}
