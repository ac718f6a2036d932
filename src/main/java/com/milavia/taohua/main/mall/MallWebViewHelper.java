package com.milavia.taohua.main.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MallWebViewHelper {
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface MallActionListener {
		void openUrl(String url);
		void pay(String paramsJson);
		void share(String paramsJson);
		void syncNavBar(String paramsJson);
		void close();
	}

    public static void handleUri(Uri uri, MallActionListener listener) {
        dispatchUri(uri, listener);
    }

    public static void runOnMain(Runnable runnable) {
        postToMainHandler(runnable);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView, MallActionListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        MallJavascriptBridge bridge = new MallJavascriptBridge(listener);
        MallWebViewClient client = new MallWebViewClient(listener);
        client.bridge = bridge;
        webView.setWebViewClient(client);
        webView.removeJavascriptInterface("hander");
        webView.removeJavascriptInterface("mallApp");
        webView.addJavascriptInterface(bridge, "hander");
        webView.addJavascriptInterface(bridge, "mallApp");
    }

    public static void dispatchUri(Uri uri, MallActionListener listener) {
        if (uri == null || listener == null) return;
        String path = uri.getPath();
        if ("/close".equalsIgnoreCase(path) || "close".equalsIgnoreCase(uri.getHost())) {
            postToMainHandler(listener::close);
            return;
        }
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) return;
        postToMainHandler(() -> invokeOpenUrl(listener, url));
    }

    public static void invokeOpenUrl(MallActionListener listener, String url) {
        listener.openUrl(url);
    }

    public static Map<String, String> parseJsonParams(String json) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(json)) return params;
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = object.opt(key);
                if (value == null || JSONObject.NULL.equals(value)) continue;
                params.put(key, String.valueOf(value));
            }
        } catch (JSONException ignored) {
        }
        return params;
    }

    public static void postToMainHandler(Runnable runnable) {
        if (runnable == null) return;
        mainHandler.post(runnable);
    }

    public static void destroyWebView(WebView webView) {
        if (webView == null) return;
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
    }

    public static final class MallWebViewClient extends WebViewClient {
        public final MallActionListener listener;

        private MallJavascriptBridge bridge;

        public MallWebViewClient(MallActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (bridge != null) bridge.pageUri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return request != null && handleUrl(view, request.getUrl() == null ? null : request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        // App-scheme links go to the listener, http(s) on the mall host stays in the WebView, anything else is handed to the system.
        public final boolean handleUrl(WebView view, String url) {
            if (TextUtils.isEmpty(url)) return false;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("taohua".equalsIgnoreCase(scheme)) {
                MallWebViewHelper.handleUri(uri, listener);
                return true;
            }
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && isMallHost(uri)) return false;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception ignored) {
            }
            return true;
        }

        public static boolean isMallHost(Uri uri) {
            String base = String.valueOf(MallUrls.getMallBaseUrl());
            String host = Uri.parse(base).getHost();
            return host != null && host.equalsIgnoreCase(uri.getHost());
        }
    }

    public static final class MallJavascriptBridge {
        public final MallActionListener listener;

        private volatile Uri pageUri;

        public MallJavascriptBridge(MallActionListener listener) {
            this.listener = listener;
        }

        private boolean isMallPage() {
            Uri uri = pageUri;
            if (uri == null) return false;
            String scheme = uri.getScheme();
            if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) return false;
            String host = Uri.parse(String.valueOf(MallUrls.getMallBaseUrl())).getHost();
            return host != null && host.equalsIgnoreCase(uri.getHost());
        }

        @JavascriptInterface
        @Keep
        public void openWebView(String url) {
            openMallUrl(url);
        }

        @JavascriptInterface
        @Keep
        public void openMallUrl(String url) {
            if (listener == null || TextUtils.isEmpty(url)) return;
            MallWebViewHelper.runOnMain(() -> dispatchOpenUrl(url));
        }

        @JavascriptInterface
        @Keep
        public void closePage() {
            if (listener == null) return;
            MallWebViewHelper.runOnMain(listener::close);
        }

        @JavascriptInterface
        @Keep
        public String getMallRuntime() {
            JSONObject object = new JSONObject();
            try {
                if (isMallPage()) object.put("aqsToken", MallUrls.getToken());
                object.put("vrn", "2.8.2");
                object.put("apiBase", MallUrls.getApiBase());
                object.put("mallBaseUrl", MallUrls.getMallBaseUrl());
            } catch (JSONException ignored) {
            }
            return object.toString();
        }

        @JavascriptInterface
        @Keep
        public String getToken() {
            if (!isMallPage()) return null;
            return MallUrls.getToken();
        }

        @JavascriptInterface
        @Keep
        public void openNativePay(String paramsJson) {
            if (listener == null || TextUtils.isEmpty(paramsJson)) return;
            MallWebViewHelper.runOnMain(() -> dispatchPay(paramsJson));
        }

        @JavascriptInterface
        @Keep
        public void openNativeShare(String paramsJson) {
            if (listener == null || TextUtils.isEmpty(paramsJson)) return;
            MallWebViewHelper.runOnMain(() -> dispatchShare(paramsJson));
        }

        @JavascriptInterface
        @Keep
        public void syncNavBar(String paramsJson) {
            if (listener == null || TextUtils.isEmpty(paramsJson)) return;
            MallWebViewHelper.runOnMain(() -> dispatchSyncNavBar(paramsJson));
        }

        @JavascriptInterface
        @Keep
        public String gettoken() {
            if (!isMallPage()) return null;
            return MallUrls.getToken();
        }

        private void dispatchOpenUrl(String rawUrl) {
            listener.openUrl(rawUrl);
        }

        private void dispatchPay(String paramsJson) {
            listener.pay(paramsJson);
        }

        private void dispatchShare(String paramsJson) {
            listener.share(paramsJson);
        }

        private void dispatchSyncNavBar(String paramsJson) {
            listener.syncNavBar(paramsJson);
        }
    }
}
