/*
 * Uploads a byte array over HTTP with CustomDns as the resolver, so the request can go to a fixed
 * IP. ossUploadFile packs its arguments into an UploadContext and hands executeUpload an
 * HttpUploader whose upload calls doHttpUpload. doHttpUpload reads presignedUrl and fileContent
 * from the context it receives and reports the response code, or the stack trace text on failure,
 * in an UploadResult.
 */
package com.veldavan.face.utils;

import com.veldavan.face.log.RecordService;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import od.b0_2;
import od.d0_2;
import od.e0_2;

/**
 * 基于 OKHttp 的文件上传实现。
 */
public class OKHttpUpload extends OSSUploadUtils {

    /**
     * 使用 OKHttp 将文件内容上传到预签名地址。
     */
    private static UploadResult doHttpUpload(UploadContext uploadContext) {
        UploadResult uploadResult = new UploadResult();
        StringBuilder buffer = new StringBuilder();
        try {
            // A malformed presignedUrl throws here and, like any failure below, is caught:
            // responseCode is then never assigned and responseStr carries the stack trace.
            URL url = new URL(uploadContext.presignedUrl);
            //使用OKHTTP进行上传
            b0_2 client = new b0_2.a_2()
                    .g(new CustomDns(uploadContext.ip))
                    .d(15, TimeUnit.SECONDS)
                    .N(15, TimeUnit.SECONDS)
                    .O(15, TimeUnit.SECONDS)
                    .b();


            d0_2 request = new d0_2.a_2()
                    .k(url)
                    .g(e0_2.e(null, uploadContext.fileContent)).b();
            // The value stored in responseCode is read from the response after closeResponse has
            // already closed it.
            uploadResult.responseCode = closeResponse(client.a(request).execute()).s();


        } catch (Exception e) {
            buffer.append(RecordService.getStackTraceString(e));
        }
        // Empty on success, since buffer only gains text in the catch block.
        uploadResult.responseStr = buffer.toString();

        return uploadResult;
    }

    /**
     * Closes the given resource and returns that same object so a call can be chained on it; an
     * IOException from close propagates to the caller.
     */
    private static <T extends java.io.Closeable> T closeResponse(T response) throws java.io.IOException {
        response.close();
        return response;
    }

    /**
     * 上传文件到 OSS。
     */
    public static OssInteralCB ossUploadFile(String endPoint, String accessKeyId, String accessKeySecret, String securityToken, String bucketName, String fileName, String ip, String type, byte[] fileContent) {
        UploadContext context = new UploadContext();
        context.endPoint = endPoint;
        context.accessKeyId = accessKeyId;
        context.accessKeySecret = accessKeySecret;
        context.securityToken = securityToken;
        context.bucketName = bucketName;
        context.fileName = fileName;
        context.ip = ip;
        context.type = type;
        context.fileContent = fileContent;
        // upload uses the ctx that executeUpload passes in rather than capturing the context built
        // above.
        return executeUpload(context, new HttpUploader() {
            @Override
            public UploadResult upload(UploadContext ctx) {
                return doHttpUpload(ctx);
            }
        }, true);


    }
}
