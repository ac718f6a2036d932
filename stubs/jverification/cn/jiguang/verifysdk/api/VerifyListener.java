package cn.jiguang.verifysdk.api;

/** JVerification stand-in: the outcome of loginAuth (6000 is success, with the login token). */
public interface VerifyListener {
    void onResult(int code, String token, String operator);
}
