/*
 * Request body pairing text content with a list of image URLs.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class ImageTextParm {

    public String content;
    public List<String> imgUrls;
}
