/*
 * Request that names an album item by album id, file type, fired flag and owner id.
 */
package app.user.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class AlbumReadReq {
    public long albumId;
    public int fileType;
    public byte fired;
    public long ownUserId;
}
