/*
 * Registers a new account from a phone number and an SMS code. sendSmsCode validates the number,
 * disables the send control and requests a code. A successful reply starts a 60-second
 * CountDownTimer, keeps smsToken and sets codeSent, and the timer feeds countdownData, whose
 * view-bound observer rewrites and finally re-enables the send control. doLogin therefore has to
 * follow a successful send: it checks the inputs, the agreement box and codeSent, then calls
 * register1 with the kept token. On success it stores the returned user and token and opens
 * JushPerfectActivity; failures are reported through reportLog and shown as toasts.
 */
package app.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ui.base.BaseFragment;
import app.config.AppConfig;
import app.config.UserManager;
import app.auth.request.SmsVerifyRsp;
import app.login.net.LoginRepository;
import app.net.bean.LogBean;
import app.net.bean.UserInfo;
import app.net.ResponseWrapper;
import app.util.ClickUtils;
import app.util.KeyboardUtil;
import app.util.Logger;
import app.util.SystemPrefs;
import app.widget.ToastUtils2;

import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.JushPerfectActivity;
import com.milavia.taohua.main.me.ui.WebActivity;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * <p>
 * 手机号验证码注册Fragment
 */
public class LoginFragment2 extends BaseFragment implements View.OnClickListener {

    public EditText phoneInput, codeInput, fieldThreeInput, fieldFourInput;
    public CheckBox agreementCheck;
    /**
     * Filled from a successful send reply and passed to register1. It stays null until a send
     * succeeds, and each later successful send overwrites it.
     */
    public String smsToken = null;
    /**
     * Carries the remaining milliseconds from codeCountdown to the observer set in initView; the
     * value 0 means the wait is over.
     */
    public MutableLiveData<Long> countdownData = new MutableLiveData<>();
    public TextView sendCodeView;
    /**
     * Set by a successful send; doLogin refuses to register while it is false.
     */
    public boolean codeSent = false;

    // 验证码重发倒计时，60秒，每秒更新一次
    public CountDownTimer codeCountdown = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            countdownData.setValue(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            countdownData.setValue(new Long(0));
        }
    };

    public LoginFragment2() {

    }

    /**
     * The offsets count characters of the fixed text. 6 to 12 covers 《用户协议》 including its
     * brackets, and 13 to 19 covers 《隐私政策》, ending at the text length of 19, so changing the text
     * means moving them. Each range gets an underline, a click handler that opens its page in
     * WebActivity, and a blue colour. The updateDrawState overrides skip the default link colour.
     */
    public final SpannableString buildAgreementText() {
        String text = "已阅读并同意《用户协议》和《隐私政策》";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new UnderlineSpan(), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(getContext(),"https://www.appsite.example/agreement.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(agreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#378EEF"));
        spannable.setSpan(agreementColorSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new UnderlineSpan(), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(getContext(),"https://www.appsite.example/privacy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(privacySpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#378EEF"));
        spannable.setSpan(privacyColorSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        // Pops the parent manager's back stack. The toolbar arrow behaves differently: it replaces
        // this fragment with LoginFragment.
        getParentFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped whenever ClickUtils.isFastClick returns true, before the keyboard is
        // hidden or any request is sent.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            // This is the only case that calls sendSmsCode, so the view it disables is
            // sendCodeView. The reply and countdown observers later re-enable it.
            case R.id.btn_send_code:
                KeyboardUtil.hideKeyboard(getActivity());
                sendSmsCode(v);
                break;
            case R.id.btn_to_login:
                KeyboardUtil.hideKeyboard(getActivity());
                doLogin();
                break;
            case R.id.qq_login:
                openWechatLogin();
                break;
            case R.id.btn_agreement:
                WebActivity.start(getContext(), "https://www.appsite.example/agreement.html");
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutInflater materialLayoutInflater = LayoutInflater.from(getActivity());
        View view = materialLayoutInflater.inflate(R.layout.fragment_login, null);
        initView(view);
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks once the view is gone. The timer is a field and would otherwise keep
        // posting to countdownData after the view-bound observer has been removed.
        if (codeCountdown != null) {
            codeCountdown.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void initView(View rootView) {

        Toolbar toolbar = rootView.findViewById(R.id.toolbar_main);
        // Replaces this fragment with a new LoginFragment under the tag fragment_login_home,
        // without a back-stack entry.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment fragment = new LoginFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_container, fragment, "fragment_login_home");
                transaction.commit();

            }
        });
        phoneInput = rootView.findViewById(R.id.register_phone_et);
        codeInput = rootView.findViewById(R.id.register_code_et);
        fieldThreeInput = rootView.findViewById(R.id.register_field_three_et);
        fieldFourInput = rootView.findViewById(R.id.register_field_four_et);
        agreementCheck = rootView.findViewById(R.id.remember_password_checkbox);

        sendCodeView = rootView.findViewById(R.id.btn_send_code);
        sendCodeView.setOnClickListener(this);
        Button btnLogin = rootView.findViewById(R.id.btn_to_login);
        btnLogin.setOnClickListener(this);

        TextView tvAgreement = rootView.findViewById(R.id.btn_agreement);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the spans are drawn
        // but do not respond to taps.
        tvAgreement.setText(buildAgreementText());
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Bound to the view lifecycle, so it stops with the view. Non-zero values only change the
        // label, for example 42300 ms shows 42秒 by integer division. The control stays unclickable
        // from sendSmsCode until the 0 posted by onFinish.
        countdownData.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long millisUntilFinished) {
                if (millisUntilFinished == 0) {
                    sendCodeView.setClickable(true);
                    sendCodeView.setText(R.string.send_message_code);
                } else {
                    sendCodeView.setText(millisUntilFinished / 1000 + "秒");
                }
            }
        });
    }

    /**
     * Requires exactly 11 digits starting with 1, because matches tests the whole string. For
     * example, 12345678901 passes, while 1234567890 (10 digits) and 22345678901 fail. Null or
     * empty input gets its own toast before the pattern check.
     */
    public final boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.makeText(getContext(), "请输入手机号码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (!phone.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    /**
     * Uses the same phone pattern as isPhoneValid, but shows one message for empty and malformed
     * numbers. The code check is only a minimum length: 123456 and abcdef pass, 12345 fails, and
     * longer codes are not rejected.
     */
    public final boolean validateInput(String phone, String code) {
        if (TextUtils.isEmpty(phone) || !phone.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (code == null || code.length() < 6) {
            ToastUtils2.makeText(getContext(), "验证码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    public final void sendSmsCode(View view) {
        String phone = phoneInput.getText().toString();
        if (!isPhoneValid(phone)) {
            return;
        }
        // Disabled before the request so further taps cannot send again. It is re-enabled on a
        // failed reply or by the countdown's final 0.
        view.setClickable(false);

        // Each call adds a new observer to the LiveData returned by sendSms. The observer is tied
        // to the view lifecycle, so a reply arriving after the view is destroyed is not handled.
        LoginRepository.sendSms(phone, 1).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<SmsVerifyRsp>>() {
            @Override
            public void onChanged(ResponseWrapper<SmsVerifyRsp> rsp) {
                // Only code 200 counts as success, and its data supplies smsToken. Any other code
                // re-enables the send control and shows the server message.
                if (rsp.getCode() == 200) {
                    codeCountdown.start();
                    smsToken = rsp.getData().getSmsToken();
                    codeInput.requestFocus();
                    codeSent = true;
                    ToastUtils2.makeText(getContext(), "验证码已发送", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();

                } else {
                    sendCodeView.setClickable(true);
                    ToastUtils2.makeText(getContext(), rsp.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });

    }

    public final void doLogin() {

        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        fieldFourInput.getText().toString();

        // The checks run in this order and stop at the first failure: phone and code format, then
        // the agreement box, then whether a code was sent.
        if (!validateInput(phone, code)) {
            return;
        }
        if (!agreementCheck.isChecked()) {
            ToastUtils2.makeText(getContext(), "请您勾选并阅读《用户协议》和《隐私政策》", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return;
        }
        if (!codeSent) {
            ToastUtils2.makeText(getContext(), "请您输入正确的验证码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return;
        }
        LoginRepository.register1(phone, code, smsToken, null).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> userResponse) {
                if (userResponse.getCode() == 200) {
                    UserInfo userInfo = userResponse.getData();
                    // The returned user is copied into the UserInfo held by UserManager. Its token
                    // is then kept both in UserManager and in SystemPrefs before the next activity
                    // starts.
                    UserManager.getInstance().getUserInfo().copy(userInfo);

                    UserManager.getInstance().saveLoginToken(userInfo.getAqsToken());
                    AppConfig.getInstance().setNetworkAvailable(true);
                    SystemPrefs.saveToken(getContext(), userInfo.getAqsToken());
                    startPerfectActivity(getActivity());
                } else {
                    // Every failed registration is reported before any toast, with type 51, title
                    // step_one, the response code in p1 and the message in p2.
                    LogBean logInfo = new LogBean();
                    logInfo.setType(51);
                    logInfo.setTitle("step_one");
                    logInfo.setP1("" + userResponse.getCode());
                    logInfo.setP2(userResponse.getMessage());
                    reportLog(logInfo);
                    // A non-null server message always wins. The code-specific branches run only
                    // when the message is null, and any other code without a message shows no
                    // toast.
                    if (userResponse.getMessage() != null) {
                        ToastUtils2.makeText(getContext(), userResponse.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();

                    } else if (userResponse.getCode() == 4000303) {
                        // For this code the phone, the third field and the code are all cleared;
                        // for 4000006 below, only the third field and the code are cleared.
                        ToastUtils2.makeText(getContext(), "手机号码已注册", Toast.LENGTH_SHORT).show();
                        phoneInput.setText("");
                        fieldThreeInput.setText("");
                        codeInput.setText("");
                    } else if (userResponse.getCode() == 4000006) {
                        ToastUtils2.makeText(getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                        fieldThreeInput.setText("");
                        codeInput.setText("");
                    }

                }
            }
        });
    }

    /**
     * Called with getActivity() from the register reply. This fragment is not removed when the
     * activity starts.
     */
    public final void startPerfectActivity(Context context) {
        Intent intent = new Intent(context, JushPerfectActivity.class);
        context.startActivity(intent);
    }

    public final void openWechatLogin() {

        // Posts a null result under the key wechat_login to the parent manager, and whatever
        // listener that manager has for the key receives it. The qq_login click reaches this
        // method.
        getParentFragmentManager().setFragmentResult("wechat_login", null);

    }

    public final void reportLog(LogBean info) {
        // The observer logs the same line for every response whatever its code, so a failed report
        // is never shown to the user.
        LoginRepository.reportLogLive(info).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> voidResponseWrapper) {
                Logger.log("log report,success");
            }
        });

    }
}
