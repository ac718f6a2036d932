package app.upload;

public interface UploadCallback {
    void onStart();

    void onSuccess(String url);

    void onError(UploadError error, String message);
}
