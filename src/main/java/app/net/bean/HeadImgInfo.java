/*
 * Wraps a single head image string as network data.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class HeadImgInfo {
    public String headImg;
}
