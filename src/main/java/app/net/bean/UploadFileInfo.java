/*
 * Describes a file upload: url, dur, force_upload, ext, sen, integer size and md5.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

@NetData
public class UploadFileInfo {
    public String url;
    public int dur;
    public boolean force_upload;
    public String ext;
    public String sen;
    public int size;
    public String md5;
}
