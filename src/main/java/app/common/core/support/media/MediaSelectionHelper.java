package app.common.core.support.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Readies media picked with PictureSelector for upload: off the main thread it finds a local file
 * for each item (the compressed or cropped copy when there is one, else the picked file; a content
 * uri is copied into the app's cache) and writes that file's path into the item's real path. Items
 * with no readable file are dropped. The listener hears the result on the main thread.
 */
public class MediaSelectionHelper {

    public Context context;
    public MediaSelectListener listener;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param context used to read content uris; null means the application's context
     */
    public MediaSelectionHelper(Context context, MediaSelectListener listener) {
        this.context = context == null ? MainApplication.getContext() : context;
        this.listener = listener;
    }

    public void handleMedia(final List<LocalMedia> selection) {
        final List<LocalMedia> media = selection == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selection);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> ready = new ArrayList<>();
                for (LocalMedia item : media) {
                    File file = findFile(item);
                    if (file != null) {
                        item.setRealPath(file.getAbsolutePath());
                        ready.add(item);
                    }
                }
                final String reason = ready.size() == media.size() ? null : "部分文件无法读取";
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMediaSelected(ready.isEmpty() ? null : ready, reason);
                        }
                    }
                });
            }
        });
    }

    /** Stops reporting to the listener; work already queued ends without a report. */
    public void release() {
        listener = null;
        executor.shutdown();
    }

    public final File findFile(LocalMedia item) {
        if (item == null) {
            return null;
        }
        String[] paths = {
                item.isCompressed() ? item.getCompressPath() : null,
                item.isCut() ? item.getCutPath() : null,
                item.getAndroidQToPath(),
                item.getRealPath(),
                item.getPath()
        };
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            if (path.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
                File copy = copyToCache(Uri.parse(path), item.getFileName());
                if (copy != null) {
                    item.setAndroidQToPath(copy.getAbsolutePath());
                    return copy;
                }
                continue;
            }
            File file = new File(path);
            if (file.isFile() && file.canRead()) {
                return file;
            }
        }
        return null;
    }

    public final File copyToCache(Uri uri, String fileName) {
        String name = TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;
        File dir = new File(context.getCacheDir(), "media_selection");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File itemDir = new File(dir, UUID.randomUUID().toString());
        if (!itemDir.mkdirs()) {
            return null;
        }
        File target = new File(itemDir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return target;
        } catch (Exception e) {
            return null;
        }
    }
}
