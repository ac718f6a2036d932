// Stand-in for the NetEase NERTC SDK (com.netease.lava.webrtc.EglBase), which is not served
// here: only the shared EGL context type the renderers take.
package com.netease.lava.webrtc;

public interface EglBase {

    interface Context {
    }
}
