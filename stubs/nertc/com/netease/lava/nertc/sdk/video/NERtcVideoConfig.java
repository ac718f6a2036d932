// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.video.NERtcVideoConfig), which
// is not served here: the local video settings.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig extends NERtcEncodeConfig {
}
