/*
 * Response of proFaceImg, holding a single int userFace.
 */
package app.login.net;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ProFaceImgRsp {

    public int userFace;

}
