/*
 * Request to favorite or unfavorite another user, depending on the favorite flag.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class FavoriteReq {
    /**
     * 是否请求收藏
     */
    public boolean favorite;
    /**
     * 对方人员ID
     */
    public long otherUserId;
}
