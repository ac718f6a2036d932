// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.NERtcJoinChannelOptions), which
// is not served here: join options (the app passes none).
package com.netease.lava.nertc.sdk;

public class NERtcJoinChannelOptions {
}
