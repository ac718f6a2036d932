/*
 * Hosts mall web content in a ProgressWebView under a title bar with a back button. The static
 * launchers put either a target URL or a page key into the intent, together with an optional title
 * and JSON params. onCreate and onNewIntent both hand that intent to loadFromIntent, where a
 * non-empty target URL wins over the page key. After setup, the web content drives the screen
 * through the MallActionListener callbacks: opening addresses, paying, sharing, closing and
 * setting the title bar. Back presses first walk the WebView history, and the lifecycle methods
 * pause, resume and finally destroy the WebView and the bridge.
 */
package com.milavia.taohua.main.mall.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.activity.BaseActivity;

import com.milavia.taohua.R;
import com.milavia.taohua.main.mall.MallJsBridge;
import com.milavia.taohua.main.mall.MallPage;
import com.milavia.taohua.main.mall.MallUrls;
import com.milavia.taohua.main.mall.MallWebViewHelper;
import com.milavia.taohua.widget.ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MallWebActivity extends BaseActivity implements View.OnClickListener, MallWebViewHelper.MallActionListener {

    public ImageView backButton;
    public TextView titleView;
    public ProgressWebView webView;
    public MallJsBridge jsBridge;
    /**
     * Starts as SHOPPING and is replaced by each loadFromIntent call that has no target URL; a URL
     * load leaves it as it was.
     */
    public MallPage pageType = MallPage.SHOPPING;

    public static void openPage(Context context, MallPage page) {
        openPage(context, page, null);
    }

    public static void openPage(Context context, MallPage page, String title) {
        openPage(context, page, title, null);
    }

    /**
     * Builds the intent that loadFromIntent reads. A null title or params is stored as a null
     * extra, which loadFromIntent treats as absent. A null context or page starts nothing.
     */
    public static void openPage(Context context, MallPage page, String title, String paramsJson) {
        if (context == null || page == null) {
            return;
        }
        Intent intent = new Intent(context, MallWebActivity.class);
        intent.putExtra("extra_page", page.getKey());
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_params_json", paramsJson);
        // Android needs a new task when an activity is started from a non-Activity context such as
        // the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        openUrl(context, url, null);
    }

    /**
     * An empty URL starts nothing. The page key extra stays unset, so loadFromIntent takes its
     * target-URL branch.
     */
    public static void openUrl(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, MallWebActivity.class);
        intent.putExtra("extra_target_url", url);
        intent.putExtra("extra_title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadFromIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFromIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one step of WebView history, and the screen closes only once the
        // history is empty.
        if (tryGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (tryGoBack()) {
                return;
            }
            // Mirrors the system back key, but finishes directly instead of going through
            // super.onBackPressed.
            finish();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }
        // Only mall pages load here, where the bridge hands out the token; any other address goes
        // to the system, as the page's own links do.
        Uri target = Uri.parse(MallUrls.normalizeUrl(url));
        // When no installed app handles the address, the ActivityNotFoundException is swallowed
        // and the tap has no effect.
        if (!MallWebViewHelper.MallWebViewClient.isMallHost(target)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (ActivityNotFoundException ignored) {
            }
            return;
        }
        // The title comes from the raw URL, while the page loads from its normalized form.
        titleView.setText(MallUrls.titleFromUrl(url));
        webView.loadUrl(MallUrls.normalizeUrl(url));
        setBackVisible(true);
    }

    @Override
    public void pay(String payInfoJson) {
        if (jsBridge == null) {
            return;
        }
        jsBridge.pay(payInfoJson);
    }

    @Override
    public void share(String shareInfoJson) {
        if (jsBridge == null) {
            return;
        }
        jsBridge.share(shareInfoJson);
    }

    /**
     * Example: {"title":"Cart","showBack":false} sets the title and hides the back button. An
     * empty title keeps the current one, and a missing showBack leaves the button as it is.
     */
    @Override
    public void syncNavBar(String navInfoJson) {
        if (TextUtils.isEmpty(navInfoJson)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(navInfoJson);
            String title = object.optString("title");
            if (!TextUtils.isEmpty(title) && titleView != null) {
                titleView.setText(title);
            }
            if (object.has("showBack")) {
                setBackVisible(object.optBoolean("showBack", true));
            }
        } catch (JSONException e) {
            // Malformed nav info is ignored.
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (jsBridge != null) {
            // Every request code is passed on to the bridge; nothing is filtered here.
            jsBridge.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for all WebViews in the process, so onResume
            // must call resumeTimers to undo it.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bridge is released before the WebView is destroyed. Both fields are nulled so that
        // later callbacks hit their null checks and return.
        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
        MallWebViewHelper.destroyWebView(webView);
        webView = null;
    }

    public final void initView() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.pwv);

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        // The helper is given this activity as its action listener before the bridge is built over
        // the same WebView. loadFromIntent uses titleView and webView without null checks, so it
        // relies on this method having run first.
        MallWebViewHelper.configureWebView(webView, this);
        jsBridge = new MallJsBridge(this, webView);
    }

    public final void loadFromIntent(Intent intent) {
        String targetUrl = intent == null ? null : intent.getStringExtra("extra_target_url");
        if (!TextUtils.isEmpty(targetUrl)) {
            String title = intent.getStringExtra("extra_title");
            // Example: openUrl(context, url) with no title shows the title derived by
            // titleFromUrl(url).
            titleView.setText(TextUtils.isEmpty(title) ? MallUrls.titleFromUrl(targetUrl) : title);
            webView.loadUrl(MallUrls.normalizeUrl(targetUrl));
            setBackVisible(true);
            return;
        }

        pageType = MallPage.fromKey(intent == null ? null : intent.getStringExtra("extra_page"));
        String title = intent == null ? null : intent.getStringExtra("extra_title");
        String paramsJson = intent == null ? null : intent.getStringExtra("extra_params_json");
        titleView.setText(TextUtils.isEmpty(title) ? pageType.getTitle() : title);
        // The params JSON is parsed by the helper before the page URL is built from the page type.
        webView.loadUrl(MallUrls.buildPageUrl(pageType, MallWebViewHelper.parseJsonParams(paramsJson)));
        setBackVisible(true);
    }

    public final boolean tryGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public final void setBackVisible(boolean visible) {
        if (backButton != null) {
            // INVISIBLE, unlike GONE, keeps the button's space, so the title does not shift when
            // the button is hidden.
            backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
