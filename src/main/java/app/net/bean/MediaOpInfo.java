/*
 * Pairs an integer operation type with lists of image and video URL strings.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class MediaOpInfo {
    public int opType;
    public List<String> imgUrls;
    public List<String> videoUrls;
}
