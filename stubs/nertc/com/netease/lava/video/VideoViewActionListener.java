// Stand-in for the NetEase NERTC SDK (com.netease.lava.video.VideoViewActionListener), which is
// not served here: told when a video view changes its mirroring.
package com.netease.lava.video;

import com.netease.lava.api.IVideoRender;

public interface VideoViewActionListener {

    void mirrorChange(IVideoRender render, boolean mirror);
}
