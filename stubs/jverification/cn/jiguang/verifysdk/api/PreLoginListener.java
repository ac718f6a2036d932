package cn.jiguang.verifysdk.api;

/** JVerification stand-in: the outcome of preLogin (7000 is success). */
public interface PreLoginListener {
    void onResult(int code, String message);
}
