package com.milavia.taohua.net.dowmload;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.net.callback.DownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file to a path, reporting start, progress in percent, the saved path or the
 * error. The download is cancelled when the owner is destroyed.
 */
public class Downloader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Builder builder = new Builder();
    private Call call;
    private volatile boolean downloading;
    private volatile boolean destroyed;

    public Downloader(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed = true;
                    cancel();
                }
            }
        });
    }

    public Builder builder() {
        return builder;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        downloading = false;
    }

    public void start() {
        final DownloadCallback callback = builder.callback;
        downloading = true;
        callback.onStart();
        call = new OkHttpClient().newCall(new Request.Builder().url(builder.url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    finish(callback, null, "HTTP " + response.code());
                    return;
                }
                long total = response.body().contentLength();
                File file = new File(builder.savePath);
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            final int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    finish(callback, file.getAbsolutePath(), null);
                } catch (IOException e) {
                    finish(callback, null, e.toString());
                }
            }
        });
    }

    private void finish(final DownloadCallback callback, final String path, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloading = false;
                if (destroyed) {
                    return;
                }
                if (path != null) {
                    callback.onSuccess(path);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    public static class Builder {
        String url;
        String savePath;
        DownloadCallback callback;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public void setCallback(DownloadCallback callback) {
            this.callback = callback;
        }
    }
}
