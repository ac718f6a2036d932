package app.upload;

public enum UploadError {
    /** The file is missing. */
    FILE_NOT_FOUND,
    /** The server gave no upload address. */
    UPLOAD_INFO_FAILED,
    /** Sending the file to the upload address failed. */
    UPLOAD_FAILED
}
