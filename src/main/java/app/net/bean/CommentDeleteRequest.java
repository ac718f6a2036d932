package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/radio/comment/del. */
@Data
@NetData
public class CommentDeleteRequest {
    public long id;
}
