package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for JiGuang one-click login (a sign-in service through the SIM's carrier; not served by
 * any registry here). It answers as the SDK does on a phone without a SIM card: it was never
 * initialised, verification is not available, and every attempt ends in the SDK's failure code.
 */
public class JVerificationInterface {

    /** preLogin failed: no carrier to ask. */
    public static final int PRE_LOGIN_FAILED = 7001;
    /** loginAuth failed: no token from the carrier. */
    public static final int LOGIN_FAILED = 6001;

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(PRE_LOGIN_FAILED, "no sim card");
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(LOGIN_FAILED, "no sim card", null);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void dismissLoginAuthActivity() {
    }
}
