/*
 * Shows a help page in a WebView and offers a button that opens MessageUserActivity for a
 * customer-service account fetched from the server. Tapped links in the page leave the app through
 * an ACTION_VIEW intent, while other navigations load in the same WebView. Lifecycle callbacks
 * pause and resume the WebView along with the activity, and onDestroy tears it down. The service
 * request checks the network and the stored aqs token first, and on a 200 reply passes the
 * returned NIM account id on.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.R;
import com.milavia.taohua.main.msg.ui.MessageUserActivity;
import com.milavia.taohua.widget.ProgressWebView;

import app.config.UserManager;
import app.net.bean.NimAccount;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.net.ResponseWrapper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.lang.reflect.InvocationTargetException;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backView;
    public ProgressWebView webView;
    public ApiRepository viewModel;
    public TextView customerServiceButton;
    public LoadingDialog loadingDialog;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CustomerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492900;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first, because initWebView uses the webView it looks up.
        initWebView();
    }

    public final void initViews() {
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        backView = findViewById(R.id.back_view);
        webView = findViewById(R.id.web_view_container);
        customerServiceButton = findViewById(R.id.customer_service_button);

        customerServiceButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    public final void initWebView() {
        // JavaScript is on, zoom is off, and wide viewport with overview mode fits the page to the
        // screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test describes the element last touched, which tells a tapped link apart
                // from a redirect or a script navigation.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    final int type = hitTestResult.getType();
                    // tapped links are handed to an outside app, everything else stays in the page
                    switch (type) {
                        case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // When no app can open the URL, the exception is only printed, and
                            // returning true still keeps the WebView from loading it.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        default:
                            view.loadUrl(url);
                            break;
                    }
                } else {
                    view.loadUrl(url);
                }
                // true tells the WebView not to load the URL itself, since loadUrl above already
                // started it.
                return true;
            }
        });
        webView.loadUrl("https://www.help-center.example/page/question.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service_button:
                requestCustomerService();
                break;
            case R.id.back_view:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is cleared and blanked, timers are paused, and the view is detached from its
        // parent before destroy; nulling the field lets the onPause and onResume checks skip it
        // afterwards.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                // the WebView's own onPause is called reflectively
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                // pauseTimers in onDestroy pauses timers for all WebViews in the process, so they
                // are restarted here before the page resumes.
                webView.resumeTimers();
                // Called reflectively, like onPause; a failed lookup or call is printed and
                // otherwise ignored.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order (network, stored user info, aqs token), and only then is the request
     * sent; missing user info ends without a message.
     */
    public final void requestCustomerService() {
        LogUtils.debug(pageName, "sendCustomerServiceRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }
        UserInfo meInfo = UserManager.getInstance().getUserInfo();
        if (meInfo == null) {
            return;
        }
        String aqsToken = meInfo.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ResultFlag resultFlag = new ResultFlag();
        viewModel.getCustomerService(aqsToken, resultFlag).observe(this, new Observer<ResponseWrapper<NimAccount>>() {
            @Override
            public void onChanged(ResponseWrapper<NimAccount> r) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Codes 4000353 and 4000302 both lead to the logout dialog; any other non-200 code
                // shows the server message.
                switch (r.code) {
                    case 200:
                        if (r != null) {
                            if (r.data != null) {
                                NimAccount ret = r.data;
                                // MessageUserActivity opens only when data is present, with its
                                // nimAccid.
                                MessageUserActivity.start(CustomerActivity.this, ret.nimAccid);
                            }
                        }
                        break;
                    case 4000353:
                    case 4000302:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(r.message);
                        break;
                }
            }
        });
    }
}
