// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.NERtcOption), which is not
// served here: engine options (the app passes none).
package com.netease.lava.nertc.sdk;

public class NERtcOption {
}
