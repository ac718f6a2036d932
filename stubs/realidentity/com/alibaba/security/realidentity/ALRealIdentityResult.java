package com.alibaba.security.realidentity;

/** Real-person verification stand-in: how a verification through CloudRealIdentityTrigger ended. */
public enum ALRealIdentityResult {
    AUDIT_PASS(1),
    AUDIT_FAIL(2),
    AUDIT_NOT(-1);

    public final int audit;

    ALRealIdentityResult(int audit) {
        this.audit = audit;
    }
}
