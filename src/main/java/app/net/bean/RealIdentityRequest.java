package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/fa/pre. */
@Data
@NetData
public class RealIdentityRequest {
    public String imgUrl;
    public int opType;
}
