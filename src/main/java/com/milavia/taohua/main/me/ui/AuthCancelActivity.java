/*
 * Cancels the signed-in account after the user confirms an SMS code sent to the phone on file.
 * showPhone reads the phone number from UserManager. requestSmsCode asks LoginRepository for a
 * code and keeps the returned sms token. verifyCode sends the typed code, the phone number and
 * that token to cancelUser. A 60-second CountDownTimer feeds countdownData, whose observer
 * relabels the send button until it becomes clickable again. On success the local session is
 * cleared and the login screen opens.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.LoginActivity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.net.bean.UserInfo;
import app.auth.request.SmsVerifyRsp;
import app.bank.bean.SmsVerify;
import app.config.AppConfig;
import app.config.UserManager;
import app.chat.message.AccountManager;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.widget.ToastUtils2;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.util.SystemPrefs;
import app.util.ToastUtil;

public class AuthCancelActivity extends BaseActivity implements View.OnClickListener{
    public TextView submitButton;
    public TextView sendCodeButton;
    public EditText codeInput;
    public TextView telText;
    public String phone;
    /**
     * This is set only by a successful sendSms response. verifyCode sends it unchanged, so it is
     * null if no code was ever requested.
     */
    public String smsToken;
    public LoadingDialog loadingDialog;

    /**
     * The timer writes remaining milliseconds here, and the lifecycle-bound observer in initViews
     * updates the button. The value 0 marks the end of the countdown.
     */
    public MutableLiveData<Long> countdownData = new MutableLiveData<>();
    /**
     * The timer runs 60000 ms in total and ticks every 1000 ms.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) { countdownData.setValue(millisUntilFinished); }
        @Override
        public void onFinish() { countdownData.setValue(0L); }
    };

    public static void start(Activity context) {
        if (context == null) { return; }
        Intent intent = new Intent(context, AuthCancelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() { return R.layout.activity_auth_cancel; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showPhone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching countdownData after the screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        telText = findViewById(R.id.auth_cancel_tel_text);
        submitButton = findViewById(R.id.auth_cancel_sure);
        codeInput = findViewById(R.id.auth_cancel_code_edit);
        sendCodeButton = findViewById(R.id.auth_cancel_get_code);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        countdownData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // Example: a tick with 42000 ms left shows "42" plus the seconds suffix, and 42999
                // also shows 42 because integer division truncates. The button stays unclickable
                // during the countdown because requestSmsCode disabled it; only the final 0
                // enables it again.
                if (aLong == 0) {
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setText(R.string.get_arg_code);
                } else {
                    sendCodeButton.setText(aLong / 1000 + "秒");
                }
            }
        });
    }

    public final void showPhone () {
        UserInfo uInfo = UserManager.getInstance().getUserInfo();
        if (uInfo != null) {
            telText.setText("" + uInfo.getTel());
            phone = uInfo.getTel();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.auth_cancel_sure:
                verifyCode();
                break;
            case R.id.auth_cancel_get_code:
                requestSmsCode(v);
                break;
            default:
                break;
        }
    }

    public final void requestSmsCode(View v) {
        // phone stays null when showPhone found no user info, and then the request is skipped with
        // no message.
        if (phone == null) { return; }
        if (loadingDialog != null) { loadingDialog.show(); }
        // The button is disabled before the request so repeated taps cannot send several codes. It
        // is enabled again on failure below or when the countdown ends.
        v.setClickable(false);
        LoginRepository.sendSms(phone, 1).observe(this, new Observer<ResponseWrapper<SmsVerifyRsp>>() {
            @Override
            public void onChanged(ResponseWrapper<SmsVerifyRsp> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On code 200 the countdown starts, the token is kept and focus moves to the code
                // field. Any other code enables the button at once and shows the server's message.
                if (response.getCode() == 200) {
                    countdownTimer.start();
                    smsToken = response.getData().getSmsToken();
                    codeInput.requestFocus();
                    ToastUtils2.makeText(AuthCancelActivity.this, "验证码已发送", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                } else {
                    sendCodeButton.setClickable(true);
                    ToastUtils2.makeText(AuthCancelActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
    }

    public final void verifyCode() {
        String input = codeInput.getText().toString();
        // An empty code is rejected locally, before any network request.
        if (TextUtils.isEmpty(input)) {
            ToastUtils2.makeText(this, "请输入验证码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        SmsVerify smsVerify = new SmsVerify();
        smsVerify.code = input;
        smsVerify.tel = phone;
        smsVerify.smsToken = smsToken;
        LoginRepository.cancelUser(UserManager.getInstance().getLoginToken(), smsVerify).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseBody) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On code 200 the session is torn down in order: account logout, user info
                // cleared, login token removed, network flag turned off, saved token emptied, then
                // the login screen opens and this screen finishes. Codes 4000302 and 4000353 show
                // the logout dialog instead of a toast.
                switch(responseBody.code) {
                    case 200:
                        ToastUtil.showToastRes(R.string.tips_cancel_user_success);
                        AccountManager.getInstance().logout();
                        UserManager.getInstance().getUserInfo().clean();
                        UserManager.getInstance().saveLoginToken(null);
                        AppConfig.getInstance().setNetworkAvailable(false);
                        SystemPrefs.saveToken(AuthCancelActivity.this, "");
                        LoginActivity.startWithKickOut(AuthCancelActivity.this, false);
                        finish();
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(responseBody.message);
                        break;
                }
            }
        });
    }
}
