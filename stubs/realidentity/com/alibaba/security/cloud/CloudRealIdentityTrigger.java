package com.alibaba.security.cloud;

import android.content.Context;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.RPVerify;

/**
 * Stand-in for the older entry point of Alibaba's real-person verification SDK (a face check
 * through the camera; not served by any registry here). Like RPVerify it answers as on a phone
 * without a camera: the check cannot run, so it ends unverified with the camera error code.
 */
public class CloudRealIdentityTrigger {

    public static void startVerifyByNative(Context context, String verifyToken, ALRealIdentityCallback callback) {
        callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, RPVerify.CODE_NO_CAMERA);
    }
}
