package app.upload.model;

import com.milavia.taohua.annotation.NetData;

/**
 * @ClassName UploadMeta
 * @Description 待上传文件信息
 */
@NetData
public class UploadMeta {

    /**
     * No range or allowed set of values is enforced on either field here.
     */
    public int fileType;
    /**
     *  媒体类型
     */
    public int mtype;

}
