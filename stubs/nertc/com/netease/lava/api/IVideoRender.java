// Stand-in for the NetEase NERTC SDK (com.netease.lava.api.IVideoRender), which is not served
// here: the renderer interface, with the members the app calls.
package com.netease.lava.api;

import com.netease.lava.webrtc.VideoFrame;

public interface IVideoRender {

    enum VideoBufferType {
        VIDEO_BUFFER_TYPE_RAW_DATA,
        VIDEO_BUFFER_TYPE_TEXTURE
    }

    enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    void onFrame(VideoFrame frame);

    boolean isExternalRender();

    void setExternalRender(boolean enable);

    VideoBufferType getVideoBufferType();

    void setVideoBufferType(VideoBufferType videoBufferType);

    void setScalingType(ScalingType scalingType);

    boolean hadInit();
}
