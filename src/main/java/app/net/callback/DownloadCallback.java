package app.net.callback;

/**
 * Progress of a file download, reported on the main thread.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(int progress);

    void onSuccess(String filePath);

    void onFailure(String error);
}
