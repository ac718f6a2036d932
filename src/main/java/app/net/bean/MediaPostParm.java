/*
 * Post request fields: text, a wechat id, and image, thumbnail, original and video URLs.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public  class MediaPostParm {
    public String content;
    public String wechatId;
    public String imgUrl;
    public String thumImgUrl;
    public String oriImgUrl;
    public String videoUrl;
}
