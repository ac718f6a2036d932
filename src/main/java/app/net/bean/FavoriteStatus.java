/*
 * Reports whether another user, identified by an integer id, is a favorite.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class FavoriteStatus {
    public boolean favorite;
    public int otherUserId;
}
