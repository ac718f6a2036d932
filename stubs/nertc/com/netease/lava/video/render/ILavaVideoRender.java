// Stand-in for the NetEase NERTC SDK (com.netease.lava.video.render.ILavaVideoRender), which is
// not served here: the view-side renderer interface, with the members the app calls.
package com.netease.lava.video.render;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.RendererCommon;

public interface ILavaVideoRender extends IVideoRender {

    void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents);

    void release();

    boolean isMirror();

    void setMirror(boolean mirror);

    void setUId(long uid);

    void setLogName(String name);

    void setReportFpsInterval(long interval);

    void setViewActionListener(VideoViewActionListener listener);

    void clearImage();
}
