// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.NERtc), which is not served
// here: the engine's entry point, with the members the app calls. NERtcEx holds the one engine.
package com.netease.lava.nertc.sdk;

import android.content.Context;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public abstract class NERtc {

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public abstract void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) throws Exception;

    public abstract void release();

    public abstract int joinChannel(String token, String channelName, long uid, NERtcJoinChannelOptions options);

    public abstract int leaveChannel();

    public abstract int startVideoPreview(NERtcVideoStreamType streamType);

    public abstract int enableLocalVideo(NERtcVideoStreamType streamType, boolean enable);

    public abstract int setLocalVideoConfig(NERtcVideoConfig config);

    public abstract int setupLocalVideoCanvas(IVideoRender render);

    public abstract int setupRemoteVideoCanvas(IVideoRender render, long uid);

    public abstract int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe);
}
