// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.watermark), which is not served
// here: the watermarks laid over one video canvas.
package com.netease.lava.nertc.sdk.watermark;

public class NERtcCanvasWatermarkConfig {
    public NERtcTextWatermarkConfig[] textWatermarks;
    public NERtcImageWatermarkConfig[] imageWatermarks;
    public NERtcTimestampWatermarkConfig timestampWatermark;
}
