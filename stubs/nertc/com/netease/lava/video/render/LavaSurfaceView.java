// Stand-in for the NetEase NERTC SDK (com.netease.lava.video.render.LavaSurfaceView), which is
// not served here. The SDK draws decoded frames on this surface with OpenGL; the stand-in keeps
// the view's state (init, mirror, scaling, user) and hands each frame to the frame listeners and
// the renderer events, drawing nothing.
package com.netease.lava.video.render;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglRenderer;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.VideoFrame;

import java.util.ArrayList;
import java.util.List;

public class LavaSurfaceView extends SurfaceView {

    private boolean initialized;
    private boolean mirror;
    private long userId = -1;
    private String logName;
    private long reportFpsInterval;
    private int framesRendered;
    private IVideoRender.ScalingType scalingType = IVideoRender.ScalingType.SCALE_ASPECT_BALANCED;
    private RendererCommon.RendererEvents rendererEvents;
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();

    public LavaSurfaceView(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        this.framesRendered = 0;
        this.initialized = true;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
        frameListeners.clear();
    }

    public boolean hadInit() {
        return initialized;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setLogName(String name) {
        this.logName = name;
    }

    public void setReportFpsInterval(long interval) {
        this.reportFpsInterval = interval;
    }

    public void setScalingType(IVideoRender.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public IVideoRender.ScalingType getScalingType() {
        return scalingType;
    }

    public void clearImage() {
        framesRendered = 0;
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        if (listener != null) {
            frameListeners.add(listener);
        }
    }

    public void onFrame(VideoFrame frame) {
        if (!initialized || frame == null) {
            return;
        }
        framesRendered++;
        if (rendererEvents != null) {
            if (framesRendered == 1) {
                rendererEvents.onFirstFrameRendered();
            }
            rendererEvents.onFrameResolutionChanged(frame.getWidth(), frame.getHeight(), frame.getRotation());
        }
        for (EglRenderer.FrameListener listener : new ArrayList<>(frameListeners)) {
            listener.onFrame(frame.getBitmap());
        }
    }
}
