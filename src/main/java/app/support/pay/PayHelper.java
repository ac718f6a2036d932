package app.support.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.milavia.taohua.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.support.pay.callback.PayCallback;
import app.util.LogUtils;
import app.util.ThirdPartyAppUtil;

import java.util.Map;

/**
 * Starts a payment that the server has prepared and reports the outcome to a PayCallback on the
 * main thread.
 * <ul>
 * <li>1: the signed Alipay order string, paid through the Alipay SDK (PayTask.payV2 on a worker
 * thread); resultStatus "9000" is the only success.</li>
 * <li>2: WxPayParams, sent to WeChat through the WeChat SDK. Without the WeChat app the SDK
 * cannot pay and ThirdPartyAppUtil shows the app's own message.</li>
 * <li>3: the URL of a pay page, opened in the browser. Nothing comes back from there: the caller
 * asks the server about the order when its screen is resumed.</li>
 * </ul>
 */
public class PayHelper {

    private static final String TAG = "PayHelper";

    private Activity activity;
    private PayCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(int payType, Object data) {
        if (activity == null || data == null) {
            return;
        }
        if (payType == 1) {
            payByAlipay(String.valueOf(data));
        } else if (payType == 2) {
            payByWeChat((WxPayParams) data);
        } else if (payType == 3) {
            openPayUrl(String.valueOf(data));
        }
    }

    /**
     * The SDK blocks until the order ends, so it must not run on the main thread.
     */
    private void payByAlipay(final String orderInfo) {
        final Activity host = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(host).payV2(orderInfo, true);
                LogUtils.debug(TAG, "alipay result: " + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAlipayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onAlipayResult(Map<String, String> result) {
        if (callback == null || activity == null) {
            return;
        }
        String status = result == null ? null : result.get("resultStatus");
        String memo = result == null ? null : result.get("memo");
        if ("9000".equals(status)) {
            callback.onPayResult(null, activity.getString(R.string.pay_result_success), true);
            return;
        }
        if (TextUtils.isEmpty(memo)) {
            if ("6001".equals(status)) {
                memo = activity.getString(R.string.pay_result_cancelled);
            } else if ("8000".equals(status)) {
                memo = activity.getString(R.string.pay_result_processing);
            } else if ("6002".equals(status)) {
                memo = activity.getString(R.string.pay_result_network_error);
            } else {
                memo = activity.getString(R.string.pay_result_failed);
            }
        }
        callback.onPayResult(null, memo, false);
    }

    /**
     * WeChat reports the outcome to a WXPayEntryActivity, which this app does not have, so no
     * result of this path reaches the callback.
     */
    private void payByWeChat(WxPayParams params) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.appId, false);
        if (!ThirdPartyAppUtil.checkWeChatInstalled(api)) {
            return;
        }
        api.registerApp(params.appId);
        PayReq req = new PayReq();
        req.appId = params.appId;
        req.partnerId = params.partnerId;
        req.prepayId = params.prepayId;
        req.packageValue = params.packageValue;
        req.nonceStr = params.nonceStr;
        req.timeStamp = params.timeStamp;
        req.sign = params.sign;
        api.sendReq(req);
    }

    private void openPayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ThirdPartyAppUtil.startActivitySafely(activity, intent);
    }

    /**
     * Drops the screen and the callback; a result that arrives later is not reported.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
        callback = null;
    }
}
