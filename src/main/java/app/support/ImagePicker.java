package app.support;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.upload.model.UploadMeta;
import app.upload.model.UploadResult;
import retrofit2.Response;

/**
 * Picks media and uploads it; the result comes back through UploadCallback.
 * Each picked file is uploaded in turn: the server names the place (file/uploadInfo, or
 * facefile/uploadInfo for a face picker), the file is sent there, and when every file is done the
 * callback gets the upload results in the order of the files. A failure ends the batch: the
 * callback gets null and the reason.
 */
public class ImagePicker {

    public interface UploadCallback {
        void onUploadComplete(List<UploadResult> uploadResultList, String message);
    }

    public Context context;
    public LifecycleOwner lifecycleOwner;
    public UploadCallback callback;
    /** Face pickers ask facefile/uploadInfo for the upload place. */
    public boolean faceFile;
    public ApiRepository repository;

    public ImagePicker(Context context, ViewModelStoreOwner storeOwner, LifecycleOwner lifecycleOwner,
                       UploadCallback callback) {
        this(context, storeOwner, lifecycleOwner, callback, false);
    }

    public ImagePicker(Context context, ViewModelStoreOwner storeOwner, LifecycleOwner lifecycleOwner,
                       UploadCallback callback, boolean faceFile) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
        this.faceFile = faceFile;
        this.repository = new ViewModelProvider(storeOwner).get(ApiRepository.class);
    }

    /**
     * @param mediaType UploadMeta.mtype: 1 image, 2 video
     * @param fileType  UploadMeta.fileType: what the files are for (e.g. 21 album, 31 post)
     */
    public void upload(int mediaType, int fileType, List<LocalMedia> mediaList) {
        if (mediaList == null || mediaList.isEmpty()) {
            finish(null, "no file selected");
            return;
        }
        uploadNext(mediaType, fileType, new ArrayList<>(mediaList), 0, new ArrayList<UploadResult>());
    }

    public void release() {
        callback = null;
        lifecycleOwner = null;
    }

    private void uploadNext(final int mediaType, final int fileType, final List<LocalMedia> mediaList,
                            final int index, final List<UploadResult> results) {
        if (lifecycleOwner == null) {
            return;
        }
        if (index >= mediaList.size()) {
            finish(results, null);
            return;
        }
        LocalMedia media = mediaList.get(index);
        final File file = new File(pathOf(media));
        if (!file.exists()) {
            finish(null, "file not found");
            return;
        }
        UploadMeta meta = new UploadMeta();
        meta.fileType = fileType;
        meta.mtype = mediaType;
        String token = UserManager.getInstance().getLoginToken();
        LiveData<ResponseWrapper<UploadResult>> info = faceFile
                ? repository.fetchPhotoList(token, meta) : repository.fetchUploadResult(token, meta);
        observeOnce(info, new Observer<ResponseWrapper<UploadResult>>() {
            @Override
            public void onChanged(ResponseWrapper<UploadResult> wrapper) {
                if (wrapper.getCode() != 200 || wrapper.getData() == null) {
                    finish(null, wrapper.getMessage());
                    return;
                }
                final UploadResult target = wrapper.getData();
                target.fileName = file.getName();
                target.fire = media.isChecked();
                observeOnce(repository.uploadFile(target.headers == null ? new HashMap<String, String>() : target.headers,
                        target.uploadUrl, file),
                        new Observer<Response<Void>>() {
                            @Override
                            public void onChanged(Response<Void> response) {
                                if (response == null || !response.isSuccessful()) {
                                    finish(null, "upload failed");
                                    return;
                                }
                                results.add(target);
                                uploadNext(mediaType, fileType, mediaList, index + 1, results);
                            }
                        });
            }
        });
    }

    private static String pathOf(LocalMedia media) {
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        return media.getPath() == null ? "" : media.getPath();
    }

    private void finish(List<UploadResult> results, String message) {
        if (callback != null) {
            callback.onUploadComplete(results, message);
        }
    }

    private <T> void observeOnce(final LiveData<T> data, final Observer<T> observer) {
        if (lifecycleOwner == null) {
            return;
        }
        data.observe(lifecycleOwner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                data.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }
}
