/*
 * Face-login verification data; Lombok supplies the accessors, but this explicit toString takes
 * precedence and reads all three fields through getters.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class FaceLoginInfo {

    @Override
    public String toString() {
        return "FaceLoginInfo(verifyToken=" + this.getVerifyToken() + ", bizId=" + this.getBizId() + ", faceAuthId=" + this.getFaceAuthId() + ")";
    }

    public String verifyToken;

    public String bizId;

    public int faceAuthId;
}
