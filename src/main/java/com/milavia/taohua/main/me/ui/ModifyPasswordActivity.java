/*
 * Lets a logged-in user change the password: the old and new passwords are checked locally, then
 * sent with the login token through the ApiRepository view model, and the page closes on a 200
 * reply. The loading dialog is shown just before the request and dismissed as soon as any reply
 * arrives; 4000302 and 4000353 open the logout dialog, while other codes toast the server's
 * message. start is the static entry point from another activity.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.R;

import app.client.core.bean.PasswordParam;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public EditText oldPasswordEdit;
    public EditText newPasswordEdit;
    public TextView submitButton;

    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        submitButton = findViewById(R.id.tv_confirm);
        oldPasswordEdit = findViewById(R.id.et_old_password);
        newPasswordEdit = findViewById(R.id.et_new_password);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Obtained through ViewModelProvider, so the instance is tied to this activity and
        // survives configuration changes.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    public final void initData() {

    }

    /**
     * 发送修改密码请求
     */
    public final void sendModifyPasswordRequest() {
        LogUtils.debug(pageName, "sendModifyPwdRequest()......");

        // Network state is checked before any field, so with no network the user sees the network
        // message even if the fields are empty.
        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_err_msg);
            return;
        }

        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // The old password only has to be non-empty; the 6-character minimum applies to the new
        // one only, so for example old "abc" with new "abcdef" passes.
        if(TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToastRes(R.string.please_input_old_password);
            return;
        }
        if(TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToastRes(R.string.please_input_password);
            return;
        }
        // A new password of 5 characters such as "abcde" is rejected locally and no request is
        // sent.
        if(newPassword.length() < 6) {
            ToastUtil.showToastRes(R.string.input_password_hint);
            return;
        }

        // With no login token, the logout dialog is shown and nothing is sent.
        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // Only the two passwords go into the body; the login token is passed separately to
        // modifyPassword.
        PasswordParam parm = new PasswordParam();
        parm.oldPassword = oldPassword;
        parm.newPassword = newPassword;
        viewModel.modifyPassword(loginToken, parm).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> rsp) {
                // Dismissed before branching, so the dialog closes for success and for every error
                // code.
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }
                int code = rsp.code;
                // Only a 200 reply closes the page; on any error the typed values stay in place
                // for another attempt.
                if (code == 200) {
                    ToastUtil.showToastRes(R.string.modify_password_success);
                    finish();
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    String msg = rsp.message;
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                sendModifyPasswordRequest();
                break;
            default:
                break;
        }
    }

    public LoadingDialog getLoadingDialog(){
        return  loadingDialog;
    }

    public static void start(Activity ctx) {
        // A null activity is ignored and nothing is started.
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, ModifyPasswordActivity.class);
        ctx.startActivity(intent);
    }
}
