/*
 * Lets a logged-in user change the bound phone number in two steps: an SMS code is requested for
 * the typed number, which stores the returned smsToken and starts a 60-second countdown on the
 * send button, and then phone, code, smsToken and password are submitted together. Both replies
 * come through LiveData observed with this activity as lifecycle owner, so they arrive on the main
 * thread and are not delivered after the activity is destroyed. A 200 reply to the submit updates
 * the cached UserInfo phone and closes the page. The countdown timer is created in initViews and
 * cancelled in onDestroy.
 */
package com.milavia.taohua.main.me.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.R;

import app.client.core.bean.TelephoneParam;
import app.net.bean.UserInfo;
import app.auth.request.SmsVerifyRsp;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * 修改绑定手机号页面
 */
public class ModifyBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public TextView sendCodeButton;
    public TextView submitButton;

    public LinearLayout hintLayout;
    public TextView titleView;

    /**
     * Drives the send-code button label; created once in initViews, then cancelled and set to null
     * in onDestroy, so getCountDownTimer returns null after destroy.
     */
    public SmsCountDownTimer countDownTimer;
    public LoadingDialog loadingDialog;

    /**
     * Filled only by a 200 reply to requestSmsCode. If the user submits without a successful code
     * request, it stays null and is sent as null in TelephoneParam.
     */
    public String smsToken;

    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes of
     * this activity; it supplies the modifyBindPhone LiveData.
     */
    public ApiRepository viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_bind_phone;
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar_layout)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendCodeButton = findViewById(R.id.btn_captcha);
        phoneEdit = findViewById(R.id.et_phone_number);
        codeEdit = findViewById(R.id.et_captcha);
        submitButton = findViewById(R.id.btn_confirm);
        passwordEdit = findViewById(R.id.et_password);
        hintLayout = findViewById(R.id.bind_phone_hint_layout);
        // The title view is looked up with an id from the picture-selector library's resources
        // rather than the app's own R class.
        titleView = findViewById(com.luck.picture.lib.R.id.toolbar_title);

        titleView.setText(R.string.modify_bind_phone_title);
        hintLayout.setVisibility(View.GONE);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);

        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        // 60*1000 ms in total with 1000 ms ticks; the button is relabelled about once a second and
        // becomes clickable again after roughly a minute.
        countDownTimer = new SmsCountDownTimer(60*1000, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews assigns every field that the click handlers and observers read, so it has to
        // run before any click can arrive.
        initViews();
        initData();
    }

    public final void initData() {
        UserManager.getInstance().getUserInfo();
    }

    /**
     * 发送修改绑定的手机号请求
     */
    public final void sendModifyBindPhoneRequest() {
        // Checks run in the order phone, code, password, length, network, login token; the first
        // failure shows its toast and returns, so no request is sent and only one message appears.
        LogUtils.debug(pageName, "sendModifyBindPhoneRequest()......");

        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            ToastUtil.showToastRes(R.string.please_input_login_phone);
            return;
        }
        if(TextUtils.isEmpty(code)) {
            ToastUtil.showToastRes(R.string.please_input_verify_code);
            return;
        }
        if(TextUtils.isEmpty(password)) {
            ToastUtil.showToastRes(R.string.please_input_password);
            return;
        }
        // The minimum length is 6 characters; for example "12345" is rejected here and never
        // reaches the server.
        if(password.length() < 6) {
            ToastUtil.showToastRes(R.string.input_password_hint);
            return;
        }

        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_err_msg);
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The phone sent is the one typed now, which can differ from the number the SMS code was
        // requested for; smsToken is whatever the last successful code request stored.
        TelephoneParam parm = new TelephoneParam();
        parm.code = code;
        parm.smsToken = smsToken;
        parm.password = password;
        parm.tel = phone;
        viewModel.modifyBindPhone(loginToken, parm).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> rsp) {
                // The dialog is dismissed before branching on the code, so it closes on success
                // and on every error reply.
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }
                int code = rsp.code;
                if (code == 200) {
                    //更新用户信息
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        userInfo.setTel(phone);
                    }
                    ToastUtil.showToastRes(R.string.modify_success);
                    finish();
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    // Any other code shows the server's message text as-is.
                    String msg = rsp.message;
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    public final void requestSmsCode() {
        // Only the phone field is checked here; unlike the submit path, neither network state nor
        // the login token is checked before sending.
        String phone = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            ToastUtil.showToastRes(R.string.please_input_login_phone);
            return;
        }

        LoginRepository.sendSms(phone, 1).observe(this, new Observer<ResponseWrapper<SmsVerifyRsp>>() {
            @Override
            public void onChanged(ResponseWrapper<SmsVerifyRsp> rsp) {
                int code = rsp.getCode();
                if (code == 200) {
                    // Overwrites any earlier token, so after a second successful request only the
                    // newest token is submitted.
                    smsToken = rsp.getData().getSmsToken();
                    getCountDownTimer().start();
                } else if (code == 4000302) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToastRes(R.string.send_code_err_msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_captcha:
                requestSmsCode();
                break;
            case R.id.btn_confirm:
                sendModifyBindPhoneRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(countDownTimer != null) {
            // Cancelling stops the pending onTick and onFinish callbacks that would otherwise
            // update sendCodeButton after the activity is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public LoadingDialog getLoadingDialog(){
        return  loadingDialog;
    }

    public class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Leaves the button untouched once the activity is finishing.
            if (ModifyBindPhoneActivity.this.isFinishing()){
                return;
            }
            sendCodeButton.setText(R.string.re_send_code_txt);
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable from the first tick until onFinish, which limits
            // repeated code requests during the countdown.
            sendCodeButton.setClickable(false);
            // Integer division of the remaining time; for example 12 400 ms left gives 12 and the
            // label "12s".
            sendCodeButton.setText(millisUntilFinished/1000 + "s");
        }
    }

    public SmsCountDownTimer getCountDownTimer() {
        return countDownTimer;
    }
}
