/*
 * Body for uploadFaceImg with a long user_id and a face_img string.
 */
package app.login.net;

import com.milavia.taohua.annotation.NetData;

@NetData
public class UploadFaceImgReq {
    public long user_id;
    public String face_img;
}
