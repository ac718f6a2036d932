/*
 * A phone-number sign-in screen: the user enters a number, requests an SMS code, types the code
 * and submits. requestSmsCode validates the number and calls LoginRepository.sendSms. On success
 * it keeps the returned smsToken and starts a 60-second timer, and the timer drives the get-code
 * button label through countdownData. login validates the input, checks the agreement box and
 * sends a TelCodeLoginReq carrying that smsToken. On a 200 response it stores the user in
 * loginUser and in UserManager, then either continues in handleLoginStatus or routes to face
 * verification, whose callbacks come back into login or handleLoginStatus. Two text watchers share
 * phoneEmpty and codeEmpty to switch the submit button's background.
 */
package app.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.JushInviteActivity;
import com.milavia.taohua.login.ui.JushPerfectActivity;
import com.milavia.taohua.login.ui.PerfectFaceActivity;
import com.milavia.taohua.main.me.ui.WebActivity;
import com.milavia.taohua.main.ui.MainActivity;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ui.base.BaseFragment;
import app.net.bean.UserInfo;
import app.net.bean.DeviceInfo;
import app.login.net.TelCodeLoginReq;
import app.login.net.LoginRepository;
import app.login.net.FaceVerifyRsp;
import app.auth.request.SmsVerifyRsp;
import app.net.ResponseWrapper;
import app.util.SystemPrefs;
import app.util.KeyboardUtil;
import app.util.Logger;
import app.util.ClickUtils;
import app.widget.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import app.config.UserManager;
import app.support.FaceVerifyHelper;
import app.chat.message.AccountManager;

/**
 * The type Phone login fragment.
 */
public class PhoneLoginFragment extends BaseFragment
        implements View.OnClickListener, FaceVerifyHelper.VerifyCallback {

    public EditText phoneInput;
    public EditText codeInput;
    public CheckBox agreeCheckBox;
    public TextView getCodeButton, agreementText, registerButton;

    /**
     * Created in initViews and set to null in onDestroy; it runs in-app face verification and
     * reports back through onVerifyRetry, onVerifyFailed and onVerifyPassed.
     */
    public FaceVerifyHelper presenter;
    public TextView sendCodeButton;
    public TextView noticeText;
    /**
     * Carries the countdown's remaining milliseconds to the observer set up in initViews; a value
     * of 0 means the countdown is over.
     */
    public MutableLiveData<Long> countdownData = new MutableLiveData<>();
    /**
     * 60000 ms in total with a tick every 1000 ms, so the button shows whole seconds counting down
     * until onFinish.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            countdownData.setValue(l);
        }

        @Override
        public void onFinish() {
            // Zero is the value the observer treats as the end, making the get-code button
            // clickable again and restoring its label.
            countdownData.setValue(0l);
        }
    };

    /**
     * Set only when an SMS request succeeds, and login sends it as is, so it is still null if no
     * code was requested in this fragment instance.
     */
    public String smsToken = null;
    /**
     * Both flags start true to match the empty fields; the submit button gets the highlighted
     * background only when both are false.
     */
    public boolean phoneEmpty = true;
    public boolean codeEmpty = true;

    /**
     * Set only by a 200 login response; navigateToMain and onVerifyPassed both read it, so neither
     * can run before that response.
     */
    public UserInfo loginUser;


    /**
     * On attach.
     *
     * @param context the context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * On back pressed boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean onBackPressed() {
        getParentFragmentManager().popBackStack();
        return true;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // When ClickUtils reports a repeat tap too soon after the last one, the click is dropped,
        // which guards against duplicate SMS or login requests from a double tap.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The keyboard is hidden before validation, so error toasts and dialogs are not
                // covered by it.
                KeyboardUtil.hideKeyboard(getActivity());
                requestSmsCode(v);
                break;
            case R.id.btn_send_code:
                KeyboardUtil.hideKeyboard(getActivity());
                // Reads both fields at click time; login does all further checks.
                login(phoneInput.getText().toString(), codeInput.getText().toString());
                break;
            case R.id.txt_register:
                // Registration replaces this screen and is added to the back stack, so back
                // returns here.
                LoginFragment2 registFragment = new LoginFragment2();
                FragmentTransaction registTransaction = getParentFragmentManager().beginTransaction();
                registTransaction.replace(R.id.content_container, registFragment, "fragment_regist");
                registTransaction.addToBackStack(null);
                registTransaction.commit();
                break;
            case R.id.btn_third_party_login:
                switchToWechatLogin();
                break;
            case R.id.password_button:
                // Unlike registration, this replacement is not added to the back stack.
                ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
                FragmentTransaction perfectfragmentTransaction = getParentFragmentManager().beginTransaction();
                perfectfragmentTransaction.replace(R.id.content_container, forgetPasswordFragment, "fragment_perfect_reset");
                perfectfragmentTransaction.commit();
                break;
        }
    }

    /**
     * On create view view.
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and then wired up by initViews, which must run before the
        // view is returned because it looks up every child and attaches listeners.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_phone_login, null);
        initViews(rootView);
        // A clickable root absorbs touches so they do not fall through to views beneath it in the
        // shared container.
        rootView.setClickable(true);
        return rootView;
    }


    /**
     * On pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On destroy view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // initViews creates a new helper each time the view is built, so clearing the reference
        // here only drops the last one.
        this.presenter = null;
    }

    public final void switchToWechatLogin() {
        // Posts a fragment result with the key wechat_login and a null bundle; this fragment does
        // not navigate itself, and whatever the parent's listener does with the key decides the
        // next screen.
        getParentFragmentManager().setFragmentResult("wechat_login", null);
    }

    public final SpannableString buildAgreementText() {
        // Every span below uses fixed character offsets into this literal, so any edit to the text
        // means recomputing them.
        SpannableString agreementText = new SpannableString("登录即表示你已阅读并同意 用户协议 和 隐私政策 ");
        // Offsets 13 to 17 (end exclusive) cover the four characters of the first link.
        agreementText.setSpan(new UnderlineSpan(), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(getContext(), "https://www.web.example/agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips ClickableSpan's default link colour, so
                // the ForegroundColorSpan colour stays visible and only the underline is forced.
                ds.setUnderlineText(true);
            }
        }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 12 to 18 go one character past the link on each side, so the spaces around it
        // are coloured too.
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#F8798E")), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 20 to 24 cover the four characters of the second link; the colour span from 19
        // to 25 again includes the spaces on each side.
        agreementText.setSpan(new UnderlineSpan(), 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(getContext(), "https://www.web.example/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#F8798E")), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return agreementText;
    }

    public final SpannableString buildNoticeText() {
        SpannableString text = new SpannableString("*未注册手机号将自动为您创建账");
        // Only the first character, the leading asterisk, gets the colour.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#F8798E")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public final void showErrorDialog(String extra) {
        // The message is parsed with Html.fromHtml so callers can pass markup such as font tags.
        // The dialog cannot be cancelled, so OK is the only way out, and OK also finishes the host
        // activity.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle(R.string.title_tip)
                .setMessage(Html.fromHtml(extra))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0, R.string.ok, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int position) {
                        dialog.dismiss();
                        getActivity().finish();

                    }
                }).create(R.style.dialog_login_style);
        dialog.show();
    }


    /**
     * The regex must match the whole string: a 1 followed by exactly ten digits, eleven in all.
     * For example, 1381234567 has only ten digits and fails, with a toast.
     */
    public final boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.makeText(getContext(), "请输入手机号码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        } else if (!phone.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }


    /**
     * requestView is the tapped get-code button. It stays unclickable from the request until the
     * countdown ends or the request fails.
     */
    public final void requestSmsCode(View requestView) {
        String phoneNumber = phoneInput.getText().toString();
        if (!isValidPhone(phoneNumber)) {
            return;
        }
        requestView.setClickable(false);


        // Observed with the view's lifecycle owner, so a result that arrives after the view is
        // destroyed is not delivered.
        LoginRepository.sendSms(phoneNumber, 1).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<SmsVerifyRsp>>() {
            @Override
            public void onChanged(ResponseWrapper<SmsVerifyRsp> smsVerifyRspResponseWrapper) {
                if (smsVerifyRspResponseWrapper.getCode() == 200) {
                    // The button stays unclickable while the timer runs; onFinish later posts 0 to
                    // re-enable it.
                    countDownTimer.start();
                    smsToken = smsVerifyRspResponseWrapper.getData().getSmsToken();
                    codeInput.requestFocus();
                    ToastUtils2.makeText(getContext(), "验证码已发送", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                } else {
                    // Only the btn_get_code click calls this method, so getCodeButton is the same
                    // view that was disabled above.
                    getCodeButton.setClickable(true);
                    ToastUtils2.makeText(getContext(), smsVerifyRspResponseWrapper.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();

                }
            }
        });


    }
    /**
     * Checks run in a fixed order: both fields are checked for empty first, then the phone format,
     * then the code length. The first failure shows its toast and returns false. Any code of six
     * or more characters passes; for example, 12345 gets the wrong-code toast.
     */
    public final boolean validateInput(Context activity, String phoneNum, String code) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils2.makeText(getContext(), "请输入手机号", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.makeText(getContext(), "请输入验证码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (!phoneNum.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (code != null && code.length() >= 6) {
            return true;
        }
        ToastUtils2.makeText(getContext(), "验证码错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        return false;
    }

    /**
     * Init views.
     *
     * @param view the view
     */
    public void initViews(View view) {

        // The toolbar arrow replaces this screen with LoginFragment without a back-stack entry,
        // unlike onBackPressed, which pops the stack.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment fragment = new LoginFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_container, fragment, "fragment_login_home");
                transaction.commit();
            }
        });

        presenter = new FaceVerifyHelper(getActivity(), this, this, this);

        ((ImageButton) view.findViewById(R.id.btn_third_party_login)).setOnClickListener(this);
        phoneInput = view.findViewById(R.id.edt_phone);
        codeInput = view.findViewById(R.id.edt_code);
        ((ImageButton) view.findViewById(R.id.btn_third_party_login)).setOnClickListener(this);
        registerButton = view.findViewById(R.id.txt_register);
        registerButton.setOnClickListener(this);
        sendCodeButton = view.findViewById(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(this);
        noticeText = view.findViewById(R.id.txt_notice);
        noticeText.setText(buildNoticeText());
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) view.findViewById(R.id.password_button)).setOnClickListener(this);
        agreeCheckBox = view.findViewById(R.id.chk_agreement);
        getCodeButton = view.findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        agreementText = view.findViewById(R.id.txt_agreement);
        agreementText.setText(buildAgreementText());
        // LinkMovementMethod is what lets the ClickableSpans in the agreement text receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
       phoneInput.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
           }

           @Override
           public void afterTextChanged(Editable s) {
               // Clearing the phone always resets the button; typing into it highlights the button
               // only if the code field is also non-empty.
               if (TextUtils.isEmpty(s)) {
                   phoneEmpty = true;
                   sendCodeButton.setBackgroundResource(R.mipmap.center_btn_default);
               } else {
                   phoneEmpty = false;
                   if (codeEmpty) {
                       sendCodeButton.setBackgroundResource(R.mipmap.center_btn_default);
                   } else {
                       sendCodeButton.setBackgroundResource(R.mipmap.center_btn_selecet);
                   }
               }
           }
       });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher, with the roles of the two flags swapped.
                if (TextUtils.isEmpty(s)) {
                    codeEmpty = true;
                    sendCodeButton.setBackgroundResource(R.mipmap.center_btn_default);
                } else {
                    codeEmpty = false;
                    if (phoneEmpty) {
                        sendCodeButton.setBackgroundResource(R.mipmap.center_btn_default);
                    } else {
                        sendCodeButton.setBackgroundResource(R.mipmap.center_btn_selecet);
                    }
                }
            }
        });
        // Registered on the child manager with this fragment as lifecycle owner; the result is
        // accepted and ignored.
        getChildFragmentManager().setFragmentResultListener("agreement_dismiss", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                // Nothing to do when the agreement is dismissed.
            }
        });

        countdownData.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(final Long l) {
                // 0 restores the clickable state and default label. Any other value is shown as
                // whole seconds by integer division; for example, 42500 ms shows 42秒.
                if (l == 0) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setText(R.string.txt_get_code_text);
                } else {
                    getCodeButton.setText(l / 1000 + "秒");
                }
            }
        });

    }


    /**
     * Status 10 opens profile completion without finishing this activity, and 20 opens the invite
     * screen. Any other status saves the token, marks the banner as shown and goes to the main
     * screen.
     */
    public final void handleLoginStatus(UserInfo userInfo) {
        Logger.log("login onchange code:" + userInfo.getStatus());
        if (userInfo.getStatus() == 10) { //信息不完成跳到完善页面
            openPerfectInfo(getContext());
        } else if (userInfo.getStatus() == 20) {
            navigateToInvite(getActivity());
        } else {
            SystemPrefs.saveToken(getActivity(), userInfo.getAqsToken());
            UserManager.getInstance().setBannerShown(true);
            navigateToMain(getContext());
        }
    }

    /**
     * Open perfect info.
     *
     * @param context the context
     */
    public final void openPerfectInfo(Context context) {
        // The current activity is not finished, so this screen stays underneath the profile page.
        Intent intent = new Intent(context, JushPerfectActivity.class);
        context.startActivity(intent);
    }

    /**
     * This reads the loginUser field, not a parameter, so it works only after a 200 response has
     * set it. That includes the onVerifyPassed path.
     */
    public final void navigateToMain(Context context) {
        // The chat login through AccountManager runs only when both the account id and token are
        // non-empty; otherwise the main screen still opens, just without that login.
        if (!TextUtils.isEmpty(loginUser.getNimAccid())
                && !TextUtils.isEmpty(loginUser.getNimToken())) {
            LoginInfo info = new LoginInfo(loginUser.getNimAccid(), loginUser.getNimToken());
            AccountManager.getInstance().login(info, true);
        }
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        getActivity().finish();


    }

    public final void navigateToInvite(Context context) {
        Intent intent = new Intent(context, JushInviteActivity.class);
        // CLEAR_TOP combined with finishing the current activity leaves the invite screen in its
        // place.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Logs in again with the entered phone number and code.
     */
    @Override
    public void onVerifyRetry() {
        // This runs the full validation and agreement check again and sends a new request with the
        // same smsToken.
        login(phoneInput.getText().toString(), codeInput.getText().toString());
    }

    /**
     * Nothing happens, so the user stays on this screen with both fields still filled in.
     */
    public void onVerifyFailed() {

    }

    /**
     * Continues with the login status of the signed-in user.
     */
    @Override
    public void onVerifyPassed() {
        handleLoginStatus(loginUser);
    }

    public final void login(String phoneNumber, String code) {
        if (!validateInput(getContext(), phoneNumber, code)) {
            return;
        }
        // This check comes after input validation, so input errors are shown before the agreement
        // reminder.
        if (!agreeCheckBox.isChecked()) {
            ToastUtils2.makeText(getContext(), "请您勾选并阅读《用户协议》和《隐私政策》", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return;
        }
        // The submit button stays disabled until the response arrives; the observer re-enables it
        // for every result code.
        sendCodeButton.setEnabled(false);
        DeviceInfo deviceInfo = UserManager.getInstance().getDeviceInfo();

        TelCodeLoginReq req = new TelCodeLoginReq();
        req.tel = phoneNumber;
        req.smsToken = smsToken;
        req.code = code;
        req.phoneInfo = deviceInfo;
        // Hidden again in the observer before the result code is examined.
        showLoadingDialog("正在登录");

        LoginRepository.telCodeLogin(req).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> userInfoResponseWrapper) {
                sendCodeButton.setEnabled(true);
                hideLoadingDialog();
                int code = userInfoResponseWrapper.getCode();
                Logger.log("login onchange code:" + code);
                if (code == 200) {
                    // Shared user state and the token are saved before the face-verification
                    // branches, so the screens those branches open already have the account data.
                    loginUser = userInfoResponseWrapper.getData();
                    UserManager.getInstance().getUserInfo().copy(loginUser);
                    UserManager.getInstance().saveLoginToken(loginUser.getAqsToken());
                    UserManager.getInstance().setAvatarUrl(loginUser.getThumHeadImg());
                    if (null != loginUser.getFaceVo()) {
                        // userFace 0 goes straight on to status handling; 1 and 2 both copy the
                        // bizId, faceLogId and verifyToken into a FaceVerifyRsp. No other value
                        // leads to any further step, which leaves the user on this screen.
                        if (loginUser.getFaceVo().userFace == 0) {
                            handleLoginStatus(loginUser);
                        }else if (loginUser.getFaceVo().userFace == 1){
                            FaceVerifyRsp faceVerifyRsp = new FaceVerifyRsp();
                            faceVerifyRsp.bizId = loginUser.getFaceVo().bizId;
                            faceVerifyRsp.faceLogId = loginUser.getFaceVo().faceLogId;
                            faceVerifyRsp.verifyToken = loginUser.getFaceVo().verifyToken;
                            // In-app verification through the helper; its result comes back
                            // through onVerifyPassed, onVerifyRetry or onVerifyFailed.
                            presenter.startVerify(faceVerifyRsp,5);
                        }else if (loginUser.getFaceVo().userFace == 2){
                            FaceVerifyRsp faceVerifyRsp = new FaceVerifyRsp();
                            faceVerifyRsp.bizId = loginUser.getFaceVo().bizId;
                            faceVerifyRsp.faceLogId = loginUser.getFaceVo().faceLogId;
                            faceVerifyRsp.verifyToken = loginUser.getFaceVo().verifyToken;
                            // Hands the same verification data to PerfectFaceActivity instead of
                            // verifying here; this activity is not finished.
                            PerfectFaceActivity.startWithToken(getActivity(),4,faceVerifyRsp);
                        }
                    } else {
                        handleLoginStatus(loginUser);
                    }
                } else if (code == 4000334) {
                    String str = userInfoResponseWrapper.getMessage();
                    if (TextUtils.isEmpty(str)) {
                        str = "你的帐号已经冻结!如需申诉,发送你的申诉理由到客服邮箱:<font color='#5B9CFC'> <b>service@mail.example </b> </font>";
                    }
                    showErrorDialog(str);
                } else if (code == -1) {
                    // -1 shows the base fragment's retry view instead of a toast.
                    showRetryView();
                } else {
                    // Any other code shows the server's message, or a generic failure text when
                    // the message is null.
                    String message = userInfoResponseWrapper.getMessage();
                    if (message != null) {
                        ToastUtils2.makeText(getContext(), message, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        ToastUtils2.makeText(getContext(), "登录失败", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });

    }


}
