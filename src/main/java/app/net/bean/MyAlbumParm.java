/*
 * Album query for a user; fileType is boxed and may stay null, unlike userId.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class MyAlbumParm {

    /**
     * 留影/生活照
     */
    public Integer fileType;

    /**
     * 查看用户id
     */
    public long userId;

}
