package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

/** Reply of aqs/uapi/fa/pre and fa/goddessApply; travels as a Serializable extra. */
@Data
@NetData
public class RealIdentityInfo implements Serializable {
    public String verifyToken;
    public String bizId;
    public int faceAuthId;
}
