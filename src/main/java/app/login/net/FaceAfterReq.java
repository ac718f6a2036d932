/*
 * Body of the faceAfter call; faceLogId and bizId share names with FaceVerifyRsp.
 */
package app.login.net;

import com.milavia.taohua.annotation.NetData;

@NetData
public class FaceAfterReq {

    public long user_id;
    public int faceLogId;
    public String bizId;
    public String opType;
}
