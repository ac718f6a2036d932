// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.video), which is not served here.
package com.netease.lava.nertc.sdk.video;

public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh,
    kNERtcRemoteVideoStreamTypeLow
}
