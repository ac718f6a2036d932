package app.upload;

/**
 * Progress of a batch upload (UploadTask.upload(List, UploadListener)): one start, one call per
 * uploaded file with its final address, then either the first error or the completion.
 */
public interface UploadListener {
    void onStart();

    void onError(UploadTask.UploadBuilder builder, UploadError error, String url);

    void onItemSuccess(UploadTask.UploadBuilder builder, String url);

    void onComplete();
}
