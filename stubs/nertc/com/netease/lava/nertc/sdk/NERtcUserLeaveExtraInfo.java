// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk), which is not served here.
package com.netease.lava.nertc.sdk;

public class NERtcUserLeaveExtraInfo {
    public String customInfo;
}
