/*
 * Response of uploadFaceImg, and the only body here that implements Serializable.
 */
package app.login.net;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class FaceVerifyRsp implements Serializable{
    public int faceLogId;
    public String verifyToken;
    public String bizId;
}
