package app.upload;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.io.File;

import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.upload.model.UploadMeta;
import app.upload.model.UploadResult;
import okhttp3.MediaType;
import retrofit2.Response;

/**
 * Uploads one file: asks the server where to put it (file/uploadInfo), sends it there, and reports
 * the file's final address.
 */
public class UploadTask {

    public Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    public UploadBuilder newBuilder() {
        return new UploadBuilder();
    }

    public void upload(final UploadBuilder builder) {
        final UploadCallback callback = builder.callback;
        if (callback != null) {
            callback.onStart();
        }
        if (builder.file == null || !builder.file.exists()) {
            if (callback != null) {
                callback.onError(UploadError.FILE_NOT_FOUND, null);
            }
            return;
        }
        final ApiRepository repository = new ApiRepository();
        UploadMeta meta = new UploadMeta();
        meta.fileType = builder.bizType.code;
        meta.mtype = builder.type.code;
        observeOnce(repository.fetchUploadResult(UserManager.getInstance().getLoginToken(), meta),
                new Observer<ResponseWrapper<UploadResult>>() {
                    @Override
                    public void onChanged(ResponseWrapper<UploadResult> wrapper) {
                        if (wrapper.getCode() != 200 || wrapper.getData() == null) {
                            if (callback != null) {
                                callback.onError(UploadError.UPLOAD_INFO_FAILED, wrapper.getMessage());
                            }
                            return;
                        }
                        final UploadResult target = wrapper.getData();
                        observeOnce(repository.uploadFile(target.headers, target.uploadUrl, builder.file),
                                new Observer<Response<Void>>() {
                                    @Override
                                    public void onChanged(Response<Void> response) {
                                        if (callback == null) {
                                            return;
                                        }
                                        if (response != null && response.isSuccessful()) {
                                            callback.onSuccess(target.finalUrl);
                                        } else {
                                            callback.onError(UploadError.UPLOAD_FAILED, null);
                                        }
                                    }
                                });
                    }
                });
    }

    private static <T> void observeOnce(final LiveData<T> data, final Observer<T> observer) {
        data.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T value) {
                data.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }

    public static class UploadBuilder {
        public UploadType type = UploadType.UP_LOAD_TYPE_IMG;
        public BizType bizType;
        public MediaType mediaType;
        public File file;
        public UploadCallback callback;

        public void setType(UploadType type) {
            this.type = type;
        }

        public void setBizType(BizType bizType) {
            this.bizType = bizType;
        }

        public void setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setCallback(UploadCallback callback) {
            this.callback = callback;
        }
    }

    // Batch upload (ComplainActivity)

    /**
     * Uploads the builders one after another, each through upload(builder); stops at the first
     * error. The builders' own callbacks are replaced.
     */
    public void upload(final java.util.List<UploadBuilder> builders, final UploadListener listener) {
        listener.onStart();
        uploadNext(builders, 0, listener);
    }

    private void uploadNext(final java.util.List<UploadBuilder> builders, final int index, final UploadListener listener) {
        if (index >= builders.size()) {
            listener.onComplete();
            return;
        }
        final UploadBuilder builder = builders.get(index);
        builder.setCallback(new UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url) {
                listener.onItemSuccess(builder, url);
                uploadNext(builders, index + 1, listener);
            }

            @Override
            public void onError(UploadError error, String message) {
                listener.onError(builder, error, message);
            }
        });
        upload(builder);
    }
}
