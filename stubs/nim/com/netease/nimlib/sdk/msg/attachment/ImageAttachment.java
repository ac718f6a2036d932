package com.netease.nimlib.sdk.msg.attachment;

/** IM stand-in: a picture. No thumbnail service here, so the thumbnail is the picture itself. */
public class ImageAttachment extends FileAttachment {

    public String getThumbUrl() {
        return url;
    }
}
