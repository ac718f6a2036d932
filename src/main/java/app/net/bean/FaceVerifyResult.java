/*
 * Face verification result: log id, business id, token and face status.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class FaceVerifyResult {

    public int faceLogId;
    public String bizId;
    public String verifyToken;
    public int userFace;
}
