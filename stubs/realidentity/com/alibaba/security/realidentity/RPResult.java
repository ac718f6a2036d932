package com.alibaba.security.realidentity;

/** Real-person verification stand-in: how a verification ended. */
public enum RPResult {
    AUDIT_PASS(1, "passed"),
    AUDIT_FAIL(2, "failed"),
    AUDIT_NOT(-1, "not verified");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
