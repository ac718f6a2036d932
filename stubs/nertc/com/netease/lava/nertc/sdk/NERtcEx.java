// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.NERtcEx), which is not served
// here. It answers as the engine does on a phone without a camera whose media server cannot be
// reached: capture calls return ENGINE_ERROR_DEVICE_NOT_FOUND, calls made before init (or after
// release) return ENGINE_ERROR_INVALID_STATE, and joinChannel is accepted and then reported
// through onJoinChannel with ENGINE_ERROR_CONNECT_FAIL, posted on the main thread as the SDK does.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.render.ILavaVideoRender;

import java.util.HashMap;
import java.util.Map;

public class NERtcEx extends NERtc {

    private static NERtcEx instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appKey;
    private NERtcCallback callback;
    private boolean initialized;
    private boolean inChannel;
    private NERtcVideoConfig localVideoConfig;
    private IVideoRender localCanvas;
    private final Map<Long, IVideoRender> remoteCanvases = new HashMap<>();

    public static synchronized NERtcEx getInstance() {
        if (instance == null) {
            instance = new NERtcEx();
        }
        return instance;
    }

    @Override
    public void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) throws Exception {
        if (context == null || TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("context and appKey are required");
        }
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.callback = callback;
        this.initialized = true;
    }

    @Override
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        initialized = false;
        inChannel = false;
        callback = null;
        context = null;
        localVideoConfig = null;
        localCanvas = null;
        remoteCanvases.clear();
    }

    @Override
    public int joinChannel(String token, String channelName, final long uid, NERtcJoinChannelOptions options) {
        if (!initialized) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        // The request is accepted; the media server's answer arrives later. Here it cannot be
        // reached, so the join fails.
        final NERtcCallback target = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initialized && target != null && target == callback) {
                    target.onJoinChannel(NERtcConstants.ErrorCode.ENGINE_ERROR_CONNECT_FAIL, 0, 0, uid);
                }
            }
        });
        return NERtcConstants.ErrorCode.OK;
    }

    @Override
    public int leaveChannel() {
        if (!initialized || !inChannel) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        inChannel = false;
        return NERtcConstants.ErrorCode.OK;
    }

    @Override
    public int startVideoPreview(NERtcVideoStreamType streamType) {
        if (!initialized) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        return NERtcConstants.ErrorCode.ENGINE_ERROR_DEVICE_NOT_FOUND;
    }

    @Override
    public int enableLocalVideo(NERtcVideoStreamType streamType, boolean enable) {
        if (!initialized) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        return enable ? NERtcConstants.ErrorCode.ENGINE_ERROR_DEVICE_NOT_FOUND : NERtcConstants.ErrorCode.OK;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config) {
        if (!initialized) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        localVideoConfig = config;
        return NERtcConstants.ErrorCode.OK;
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender render) {
        if (!initialized) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        localCanvas = render;
        if (render instanceof ILavaVideoRender) {
            ((ILavaVideoRender) render).setUId(0);
        }
        return NERtcConstants.ErrorCode.OK;
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        if (!initialized) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        if (render == null) {
            remoteCanvases.remove(uid);
        } else {
            remoteCanvases.put(uid, render);
            if (render instanceof ILavaVideoRender) {
                ((ILavaVideoRender) render).setUId(uid);
            }
        }
        return NERtcConstants.ErrorCode.OK;
    }

    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        if (!initialized || !inChannel) {
            return NERtcConstants.ErrorCode.ENGINE_ERROR_INVALID_STATE;
        }
        return NERtcConstants.ErrorCode.OK;
    }
}
