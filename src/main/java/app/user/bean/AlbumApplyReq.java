/*
 * Request body carrying an image URL and the owning user's id; Lombok generates accessors.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class AlbumApplyReq {
    public String imageUrl;
    public long ownUserId;
}
