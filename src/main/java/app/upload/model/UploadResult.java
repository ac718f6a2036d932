/*
 * Carries the outcome of preparing a file upload: the original name, the request URL with its
 * headers and mode, and the address the file has once uploaded.
 */
package app.upload.model;

import com.milavia.taohua.annotation.NetData;

import java.util.HashMap;

/**
 * @ClassName UploadResult
 * @Description 上传结果
 */
@NetData
public class UploadResult {

    /**
     * 准备上传的原始文件名称
     */
    public String fileName;
    /**
     * 上传文件成功后, 文件的最终访问地址
     */
    public String finalUrl;
    /**
     * 上传文件时的请求地址
     */
    public String uploadUrl;
    /**
     * 上传时的模式
     */
    public int mode;
    /**
     * 请求的header
     */
    public HashMap<String, String> headers;

    public boolean fire;

    @Override
    public String toString() {
        // Lists all six fields, in a different order from their declarations, under the label
        // UploadRes for log output.
        return "UploadRes{" +
                "finalUrl='" + finalUrl + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", mode=" + mode +
                ", headers=" + headers +
                ", fileName='" + fileName + '\'' +
                ", fire=" + fire +
                '}';
    }
}
