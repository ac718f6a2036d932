// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.watermark), which is not served
// here: a text watermark.
package com.netease.lava.nertc.sdk.watermark;

public class NERtcTextWatermarkConfig {
    public String content;
    public int fontSize;
    public int fontColor;
    public int offsetX;
    public int offsetY;
    public int wmColor;
    public int wmWidth;
    public int wmHeight;
}
