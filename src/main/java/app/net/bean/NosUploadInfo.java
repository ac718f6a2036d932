/*
 * Describes a file to upload: token scene key, URL, force flag, extension, dimensions, duration,
 * MD5 and size. size is an int, so it tops out at 2,147,483,647.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class NosUploadInfo {
    public String nosTokenSceneKey;
    public String url;
    public boolean forceUpload;
    public String extension;
    public int height;
    public int width;
    public int duration;
    public String md5;
    public int size;
}
