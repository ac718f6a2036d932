/*
 * Body of proFaceImg, carrying only an int city_id.
 */
package app.login.net;

import com.milavia.taohua.annotation.NetData;

@NetData
public class ProFaceImgReq {

    public int city_id;

}
