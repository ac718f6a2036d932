package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served here. Billing
 * cannot be had: there is no Alipay app and no pay page, so every order ends unpaid, the way the
 * SDK reports an order that the user left: resultStatus "6001" with an empty result and memo.
 */
public class PayTask {

    /** The resultStatus every order ends with; only a test sets another. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Like the SDK's: blocks the calling thread and answers resultStatus, result and memo.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
