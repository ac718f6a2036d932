// Stand-in for the NetEase NERTC SDK (com.netease.lava.webrtc.RendererCommon), which is not
// served here: only the renderer events type the views take.
package com.netease.lava.webrtc;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
