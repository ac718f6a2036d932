// Stand-in for the NetEase NERTC SDK (com.netease.lava.webrtc.VideoFrame), which is not served
// here: one decoded frame, held as a bitmap with its rotation.
package com.netease.lava.webrtc;

import android.graphics.Bitmap;

public class VideoFrame {

    private final Bitmap bitmap;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Bitmap bitmap, int rotation, long timestampNs) {
        this.bitmap = bitmap;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
