/*
 * Shows the screen that follows a successful commit in IdentityFaceRecognitionActivity. The back
 * button closes it, and the identity button opens RealIdentityNewActivity through its start
 * method. Views are bound and their listeners set in initViews during onCreate.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.ui.activity.BaseActivity;

/**
 * “人脸识别成功页面”
 */
public class IdentityRealSuccessActivity extends BaseActivity implements View.OnClickListener {

    public TextView identityButton;
    public ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.ac_identity_real_success;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    private void initViews() {
        identityButton = findViewById(R.id.identity_button);
        backButton = findViewById(R.id.back_button);
        identityButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public final void initData() {
    }

    @Override
    public void onClick(View v) {
        // Any view id other than back and identity is ignored.
        switch (v.getId()) {
            // 返回
            case R.id.back_button:
                finish();
                break;
            // 认证按钮
            case R.id.identity_button:
                RealIdentityNewActivity.start(this);
                break;
        }
    }

    /**
     * A null context starts nothing. No extras are passed, because this screen reads no intent
     * data.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, IdentityRealSuccessActivity.class);
        context.startActivity(starter);
    }
}
