/*
 * Holds a bizId string plus integer faceAuthId and opType codes.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class FaceAuthRequest {
    public String bizId;
    public int faceAuthId;
    public int opType;
}
