package com.alibaba.security.realidentity;

import android.content.Context;

/**
 * Stand-in for Alibaba's real-person verification SDK (a face check through the camera; not served
 * by any registry here). It answers as the SDK does on a phone without a camera: the check cannot
 * run, so it ends unverified with the SDK's camera error code.
 */
public class RPVerify {

    /** The camera could not be opened. */
    public static final String CODE_NO_CAMERA = "-10";

    public static void startByNative(Context context, String verifyToken, RPEventListener listener) {
        listener.onFinish(RPResult.AUDIT_NOT, CODE_NO_CAMERA, "camera unavailable");
    }
}
