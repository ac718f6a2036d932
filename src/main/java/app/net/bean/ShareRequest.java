package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Request body of aqs/uapi/auth/share. */
@Data
@NetData
public class ShareRequest {
    public int operationType;
    public int sharType;
}
