package com.milavia.taohua.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.milavia.taohua.R;

import app.station.dynamic.model.BannerWebInfo;
import app.ui.base.SessionActivity;

/**
 * A banner's web page: the title in the toolbar and the url in a web view. The banner's web info,
 * when given, travels with the intent.
 */
public class WebviewActivity extends SessionActivity {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_WEB_INFO = "webInfo";

    public BannerWebInfo webInfo;

    public static void start(Context context, String url, String title, BannerWebInfo webInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_WEB_INFO, webInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(KEY_TITLE));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webInfo = (BannerWebInfo) getIntent().getSerializableExtra(KEY_WEB_INFO);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(KEY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
