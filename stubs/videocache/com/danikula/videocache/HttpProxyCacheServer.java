package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for the video cache library (not served by any registry here). The real one runs a
 * local proxy that caches what it streams; this stand-in caches nothing and hands the player the
 * original address, which is what the real library falls back to when its proxy is not reachable.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
