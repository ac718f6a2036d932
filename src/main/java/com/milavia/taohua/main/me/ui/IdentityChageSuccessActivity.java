/*
 * Shows the screen that follows a successful commit in IdentityChangeFaceActivity. It offers two
 * actions: the back button closes the screen, and the identity button opens
 * RealIdentityNewActivity through its start method. Views are bound and their listeners set in
 * initViews, which onCreate calls after the base class's onCreate.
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
 * 云盾实人后提交成功
 */
public class IdentityChageSuccessActivity extends BaseActivity implements View.OnClickListener {

    public TextView identityButton;
    public ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.ac_identity_change_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        // 左上角返回按钮
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // 认证按钮
        identityButton = findViewById(R.id.identity_button);
        identityButton.setOnClickListener(this);
    }

    public final void initData() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Any id other than the two handled ones does nothing.
        switch (v.getId()) {
            // 返回按钮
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
     * A null context starts nothing. The intent carries no extras, because this screen reads no
     * input.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, IdentityChageSuccessActivity.class);
        context.startActivity(starter);
    }
}
