package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Reply of aqs/uapi/auth/share. */
@Data
@NetData
public class ShareResult {
    public String title;
    public String content;
    public String thumImageurl;
    public String linkUrl;
}
