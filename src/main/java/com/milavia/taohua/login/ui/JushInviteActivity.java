package com.milavia.taohua.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.milavia.taohua.R;

import app.auth.request.InviteCodeResponse;
import app.config.UserManager;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.ui.base.SessionActivity;
import app.widget.ToastUtils2;

/**
 * Invite code step of registration (register2). An accepted code goes on to profile completion.
 */
public class JushInviteActivity extends SessionActivity implements View.OnClickListener {

    public EditText codeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jush_invite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeInput = findViewById(R.id.invite_code_input);
        findViewById(R.id.invite_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.makeText(this, R.string.invite_code_hint, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return;
        }
        showLoadingDialog("正在提交");
        LoginRepository.register2(code, UserManager.getInstance().getLoginToken())
                .observe(this, new Observer<ResponseWrapper<InviteCodeResponse>>() {
                    @Override
                    public void onChanged(ResponseWrapper<InviteCodeResponse> response) {
                        hideLoadingDialog();
                        if (response.getCode() == 200 && response.getData() != null && response.getData().isStatus()) {
                            startActivity(new Intent(JushInviteActivity.this, JushPerfectActivity.class));
                            finish();
                        } else {
                            ToastUtils2.makeText(JushInviteActivity.this, TextUtils.isEmpty(response.getMessage())
                                    ? getString(R.string.invite_code_wrong) : response.getMessage(),
                                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                        }
                    }
                });
    }
}
