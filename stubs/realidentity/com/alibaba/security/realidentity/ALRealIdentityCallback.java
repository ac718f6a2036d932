package com.alibaba.security.realidentity;

/**
 * Stand-in for the callback of Alibaba's cloud real-person verification (older SDK entry point,
 * CloudRealIdentityTrigger): told once how the verification ended.
 */
public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String info);
}
