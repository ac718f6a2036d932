// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.video.NERtcVideoView), which is
// not served here: the video canvas of the layouts, built on the app's FrameLayoutVideoView.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.lava.nertc.impl.video.FrameLayoutVideoView;

public class NERtcVideoView extends FrameLayoutVideoView {

    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
