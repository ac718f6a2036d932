// Stand-in for the NetEase NERTC SDK (com.netease.lava.nertc.sdk.NERtcConstants), which is not
// served here: the result codes the stand-in engine answers with.
package com.netease.lava.nertc.sdk;

public class NERtcConstants {

    public static class ErrorCode {
        public static final int OK = 0;
        /** Called in a state that does not allow it, e.g. before init or outside a channel. */
        public static final int ENGINE_ERROR_INVALID_STATE = 30005;
        /** No capture device: this host has no camera. */
        public static final int ENGINE_ERROR_DEVICE_NOT_FOUND = 30008;
        /** The media server could not be reached. */
        public static final int ENGINE_ERROR_CONNECT_FAIL = 30015;
    }
}
