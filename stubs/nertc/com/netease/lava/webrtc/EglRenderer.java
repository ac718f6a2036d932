// Stand-in for the NetEase NERTC SDK (com.netease.lava.webrtc.EglRenderer), which is not served
// here: only the frame listener type the views take.
package com.netease.lava.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
