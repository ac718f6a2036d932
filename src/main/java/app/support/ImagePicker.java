package app.support;

import java.util.List;

import app.upload.model.UploadResult;

/**
 * Picks media and uploads it; the result comes back through UploadCallback.
 */
public class ImagePicker {

    public interface UploadCallback {
        void onUploadComplete(List<UploadResult> uploadResultList, String message);
    }
}
