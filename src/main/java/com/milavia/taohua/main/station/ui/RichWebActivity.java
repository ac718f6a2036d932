package com.milavia.taohua.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.milavia.taohua.R;

import app.station.dynamic.model.BannerContent;
import app.ui.base.SessionActivity;

/**
 * Shows a banner's content (aqs/uapi/sys/bannerContentById): its title in the toolbar and its rich
 * text (HTML) in a web view.
 */
public class RichWebActivity extends SessionActivity {

    public static final String KEY_CONTENT = "BANNER_CONTENT_KEY";

    public static void start(Context context, BannerContent content) {
        // A null context or content opens nothing.
        if (context == null || content == null) {
            return;
        }
        Intent intent = new Intent(context, RichWebActivity.class);
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        BannerContent content = (BannerContent) getIntent().getSerializableExtra(KEY_CONTENT);
        if (content == null) {
            return;
        }
        toolbar.setTitle(content.title);
        webView.loadDataWithBaseURL(null, content.content == null ? "" : content.content, "text/html", "utf-8", null);
    }
}
