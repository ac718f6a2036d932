package com.milavia.taohua.main.mall;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.milavia.taohua.bean.PayResultRes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.support.pay.PayHelper;
import app.support.pay.WxPayParams;
import app.support.pay.callback.PayCallback;
import app.support.share.ShareCallback;
import app.support.share.ShareHelper;
import app.support.share.ShareImage;
import app.support.share.ShareInfo;
import app.util.JsonUtil;

/**
 * Carries the mall page's pay and share requests to the app's PayHelper and ShareHelper, and
 * reports their outcome back to the page through window.onNativePayResult and
 * window.onNativeShareResult.
 * <p>
 * Pay request: {"payType":1,"signContent":...} Alipay, {"payType":2, WeChat pay fields} WeChat,
 * {"payType":3,"recordUrl":...} pay page. Share request: {"title","summary","url","cover",
 * "channel"}.
 */
public class MallJsBridge implements PayCallback, ShareCallback {

    public Activity activity;
    public WebView webView;
    public PayHelper payHelper;
    public ShareHelper shareHelper;

    public MallJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.payHelper = new PayHelper(activity, this);
        this.shareHelper = ShareHelper.getInstance();
        this.shareHelper.setCallback(this);
    }

    public void pay(String payInfoJson) {
        Map<String, String> params = MallWebViewHelper.parseJsonParams(payInfoJson);
        int payType = parseInt(params.get("payType"));
        if (payType == 1 && !TextUtils.isEmpty(params.get("signContent"))) {
            payHelper.pay(1, params.get("signContent"));
        } else if (payType == 2) {
            payHelper.pay(2, JsonUtil.fromJson(payInfoJson, WxPayParams.class));
        } else if (payType == 3 && !TextUtils.isEmpty(params.get("recordUrl"))) {
            payHelper.pay(3, params.get("recordUrl"));
        } else {
            notifyPage("onNativePayResult", false, "不支持的支付方式", params.get("recordNo"));
        }
    }

    public void share(String shareInfoJson) {
        Map<String, String> params = MallWebViewHelper.parseJsonParams(shareInfoJson);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = params.get("title");
        shareInfo.summary = params.get("summary");
        shareInfo.url = params.get("url");
        shareInfo.cover = params.get("cover");
        shareHelper.setCallback(this);
        shareHelper.setShareInfo(shareInfo);
        shareHelper.setShareImage(new ShareImage(null));
        shareHelper.shareTo(activity, parseInt(params.get("channel")));
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * After release no result reaches the page.
     */
    public void release() {
        if (payHelper != null) {
            payHelper.release();
            payHelper = null;
        }
        if (shareHelper != null) {
            shareHelper.setCallback(null);
            shareHelper = null;
        }
        webView = null;
        activity = null;
    }

    @Override
    public void onPayResult(PayResultRes payResult, String message, boolean success) {
        notifyPage("onNativePayResult", success, message, null);
    }

    @Override
    public void onShareSuccess(int channel) {
        notifyPage("onNativeShareResult", true, null, String.valueOf(channel));
    }

    @Override
    public void onShareCancel(int channel, String msg) {
        notifyPage("onNativeShareResult", false, msg, String.valueOf(channel));
    }

    @Override
    public void onShareError(int channel, String msg) {
        notifyPage("onNativeShareResult", false, msg, String.valueOf(channel));
    }

    private void notifyPage(final String function, boolean success, String message, String extra) {
        final JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            result.put("message", message == null ? "" : message);
            if (extra != null) {
                result.put("extra", extra);
            }
        } catch (JSONException ignored) {
        }
        MallWebViewHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript("window." + function + " && window." + function + "(" + result + ")", null);
                }
            }
        });
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
