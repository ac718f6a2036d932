package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** JVerification stand-in: a tap on a custom view of the SDK's login page. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
