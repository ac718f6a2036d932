package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/album/modify; flags left null are not sent. */
@Data
@NetData
public class AlbumModifyRequest {
    public long id;
    public Boolean delete;
    public Boolean fire;
    public Boolean red;
}
