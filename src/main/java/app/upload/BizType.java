package app.upload;

/**
 * What an upload is for; its code goes to the server as UploadMeta.fileType.
 */
public enum BizType {
    TYPE_HEAD(1), TYPE_COMPLAIN_IMG(2), TYPE_CHANNEL_IMG(3);

    public final int code;

    BizType(int code) {
        this.code = code;
    }
}
