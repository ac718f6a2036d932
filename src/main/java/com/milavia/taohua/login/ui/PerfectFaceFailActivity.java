/*
 * Shows the failure message passed to startWithMessage and offers three actions. Retry reopens
 * PerfectFaceActivity with the same face type and info. The other button opens
 * JushPerfectActivity, and back finishes the screen.
 */
package com.milavia.taohua.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.login.mode.PerfectInfoBean;

import app.ui.base.SessionActivity;

public class PerfectFaceFailActivity extends SessionActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView retryButton;
    public TextView jumpPerfectButton;
    public TextView messageView;
    public PerfectInfoBean faceInfo;
    public int faceType;

    /**
     * A null context is ignored. These extras use the keys face_type and face_info, which differ
     * from PerfectFaceActivity's own FACE_TYPE and FACE_INFO.
     */
    public static void startWithMessage(Activity context, String message, int faceType, PerfectInfoBean faceInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PerfectFaceFailActivity.class);
        intent.putExtra("Message", message);
        intent.putExtra("face_type",faceType);
        intent.putExtra("face_info",faceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residence_info_fail);
        initViews();
    }

    public final void initViews() {
        String message = getIntent().getStringExtra("Message");
        // Defaults to 0 when the extra is absent.
        faceType = getIntent().getIntExtra("face_type",0);
        faceInfo = getIntent().getParcelableExtra("face_info");
        backButton = findViewById(R.id.back_from_residence_fail);
        retryButton = findViewById(R.id.btn_retry);
        jumpPerfectButton = findViewById(R.id.btn_jiuyi);
        messageView = findViewById(R.id.tv_message);

        jumpPerfectButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_from_residence_fail:
                finish();
                break;
            case R.id.btn_retry:
                // Retry does not finish this screen, so it stays below the new
                // PerfectFaceActivity.
                PerfectFaceActivity.startWithInfo(this,faceType,faceInfo);
                break;
            case R.id.btn_jiuyi:
                // Also leaves this screen on the stack.
                Intent intent = new Intent(this,JushPerfectActivity.class);
                startActivity(intent);
                break;
        }
    }
}
