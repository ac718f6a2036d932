// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.watermark), which is not served
// here: an image watermark, one image or several played at fps.
package com.netease.lava.nertc.sdk.watermark;

import android.graphics.Bitmap;

public class NERtcImageWatermarkConfig {
    public Bitmap[] images;
    public int offsetX;
    public int offsetY;
    public int imageWidth;
    public int imageHeight;
    public int fps;
    public boolean loop;
}
