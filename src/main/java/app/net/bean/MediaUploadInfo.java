/*
 * Describes uploaded media: image or video URL, integer file type, a fire flag and aqsToken.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class MediaUploadInfo {
    public String imageUrl;
    public String videoUrl;
    public int fileType;
    public boolean fire;
    public String aqsToken;
}
