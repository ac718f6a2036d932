package cn.jiguang.verifysdk.api;

/** JVerification stand-in: events of the SDK's login page. */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String message);
}
