package app.upload;

/**
 * Kind of media uploaded; its code goes to the server as UploadMeta.mtype.
 */
public enum UploadType {
    UP_LOAD_TYPE_IMG(1), UP_LOAD_TYPE_VIDEO(2);

    public final int code;

    UploadType(int code) {
        this.code = code;
    }
}
