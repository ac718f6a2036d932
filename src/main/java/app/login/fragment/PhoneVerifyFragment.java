/*
 * Registers a phone number through SMS verification, using a registration token, nickname and
 * avatar URL passed in as arguments. Requesting a code validates the number and calls
 * LoginRepository.sendSms. On success it keeps the returned SMS token, sets codeSent and starts a
 * 60-second countdown, which a LiveData observer shows on the code button. Submitting needs
 * codeSent and sends phone, code, SMS token and registration token to LoginRepository.register1; a
 * success stores the user, then either calls handleLoginData directly or first runs face
 * verification, depending on the returned faceVo. handleLoginData picks the invite,
 * profile-completion or main activity by status, and back or the toolbar opens a dialog offering
 * to restart login.
 */
package app.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.JushInviteActivity;
import com.milavia.taohua.login.ui.JushPerfectActivity;
import com.milavia.taohua.login.ui.LoginActivity;
import com.milavia.taohua.login.ui.PerfectFaceActivity;
import com.milavia.taohua.main.ui.MainActivity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ui.base.BaseFragment;
import app.support.FaceVerifyHelper;
import app.net.bean.UserInfo;
import app.net.ResponseWrapper;
import app.chat.message.AccountManager;
import app.config.UserManager;
import app.login.net.FaceVerifyRsp;
import app.login.net.LoginRepository;
import app.auth.request.SmsVerifyRsp;
import app.util.ClickUtils;
import app.util.KeyboardUtil;
import app.util.SystemPrefs;
import app.widget.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 手机号验证Fragment
 */
public class PhoneVerifyFragment extends BaseFragment implements View.OnClickListener, FaceVerifyHelper.VerifyCallback {

    // 参数
    private static final String KEY_REG_TOKEN = "regToken";
    /**
     * The argument keys are shared by newInstance, which writes them, and onCreateView, which
     * reads them back, so both must use the same strings.
     */
    private static final String KEY_NICKNAME = "nikeName";
    private static final String KEY_HEAD_URL = "headUrl";

    // 短信验证码状态
    private boolean codeSent = false;
    /**
     * Filled from a successful sendSms response and sent with the typed code to register1. It
     * stays null until a code request succeeds.
     */
    private String smsToken;

    // 组件
    private TextView getCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView submitButton;
    /**
     * Created in initViews with this fragment as its last three arguments. The fragment implements
     * FaceVerifyHelper.VerifyCallback, whose onVerifyRetry and onVerifyPassed are overridden
     * below.
     */
    private FaceVerifyHelper presenter;

    // 数据
    private String nickName;
    private String headUrl;
    private String regToken;
    /**
     * Kept from the register response because face verification reports back later through
     * onVerifyPassed, which needs it to route by status.
     */
    private UserInfo loginData;

    // 倒计时
    private MutableLiveData<Long> countdownLive = new MutableLiveData<>();
    /**
     * Runs for 60,000 ms with a 1,000 ms interval. Each tick posts the remaining milliseconds to
     * countdownLive, and onFinish posts 0, which the observer treats as the cue to reset the
     * button. The same instance is reused, so a later start() restarts it from 60 seconds.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            countdownLive.setValue(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            countdownLive.setValue(0L);
        }
    };

    /**
     * Holds true while the phone field is empty. The submit button shows the highlighted
     * background only when this and codeValid are both false, i.e. both fields have text.
     */
    private boolean phoneValid = true;
    /**
     * Mirrors phoneValid for the code field. With a phone typed but the code empty, this is true
     * and the button stays gray.
     */
    private boolean codeValid = true;

    /**
     * 创建一个新的Fragment实例
     */
    public static PhoneVerifyFragment newInstance(String regToken, String nickName, String headUrl) {
        // onCreateView reads these arguments without a null check, so the fragment must be built
        // through this method. Otherwise getArguments() is null and getString throws
        // NullPointerException.
        PhoneVerifyFragment f = new PhoneVerifyFragment();
        Bundle args = new Bundle();
        args.putString(KEY_REG_TOKEN, regToken);
        args.putString(KEY_NICKNAME, nickName);
        args.putString(KEY_HEAD_URL, headUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        regToken = args.getString(KEY_REG_TOKEN);
        nickName = args.getString(KEY_NICKNAME);
        headUrl = args.getString(KEY_HEAD_URL);

        // Inflating with a null parent ignores the layout's root layout params. The root is then
        // made clickable so taps on empty areas stay inside this view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.jush_phone_verify, null);

        initViews(view);

        view.setClickable(true);
        return view;
    }

    public void initViews(View root) {
        // 顶部toolbar
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The toolbar's back arrow opens the same re-login dialog as the system back press; it
        // does not leave directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReLoginDialog();
            }
        });

        // 活体相关
        presenter = new FaceVerifyHelper(getActivity(), this, this, this);

        // 按钮
        getCodeButton = root.findViewById(R.id.get_sms_code);
        phoneEdit = root.findViewById(R.id.edit_verify_phone);
        codeEdit = root.findViewById(R.id.edit_verify_code);
        submitButton = root.findViewById(R.id.verify_submit);

        // 按钮监听器
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        // 倒计时观察者
        countdownLive.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // A value of 0 comes only from onFinish; it makes the button clickable again and
                // restores its label. Other values show whole seconds by integer division, e.g.
                // 42,300 ms left shows "42秒".
                if (aLong == 0) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setText(R.string.get_sms_code);
                } else {
                    getCodeButton.setText((aLong / 1000) + "秒");
                }
            }
        });

        phoneEdit.getText().toString();
        codeEdit.getText().toString();
        //输入框监听
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty phone field always turns the button gray. With text, the button is
                // highlighted only if the code field also has text. The code watcher below applies
                // the same rule from the other side.
                if (TextUtils.isEmpty(editable)) {
                    phoneValid = true;
                    submitButton.setBackgroundResource(R.mipmap.button_gray_shape);
                } else {
                    phoneValid = false;
                    if (!codeValid) {
                        submitButton.setBackgroundResource(R.mipmap.subscribe_gift_send);
                    } else {
                        submitButton.setBackgroundResource(R.mipmap.button_gray_shape);
                    }
                }
            }
        });

        //输入框监听
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    codeValid = true;
                    submitButton.setBackgroundResource(R.mipmap.button_gray_shape);
                } else {
                    codeValid = false;
                    if (!phoneValid) {
                        submitButton.setBackgroundResource(R.mipmap.subscribe_gift_send);
                    } else {
                        submitButton.setBackgroundResource(R.mipmap.button_gray_shape);
                    }
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {

        showReLoginDialog();
        return true;
    }


    /**
     * 提交注册
     */
    private void submitRegistration() {
        String regPhone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        if (!checkRegisterInput(regPhone, code)) {
            return;
        }

        // codeSent becomes true only after a successful sendSms, so without it the request would
        // carry no SMS token. In that case the user is told to enter a correct code and nothing is
        // sent.
        if (codeSent) {
            LoginRepository.register1(regPhone,
                    code,
                    smsToken, regToken).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<UserInfo>>() {
                @Override
                public void onChanged(ResponseWrapper<UserInfo> responseWrapper) {
                    int retCode = responseWrapper.getCode();
                    // On success the response is kept in loginData and copied into UserManager
                    // along with its token and avatar URL. It is kept before any branching,
                    // because face verification reports back later through onVerifyPassed.
                    if (retCode == 200) {
                        loginData = responseWrapper.getData();
                        UserManager.getInstance().getUserInfo().copy(loginData);
                        UserManager.getInstance().saveLoginToken(loginData.getAqsToken());
                        UserManager.getInstance().setAvatarUrl(loginData.getThumHeadImg());

                        // A null faceVo skips face checks, as does userFace 0. A value of 1 runs
                        // verification inside this fragment through the presenter with the
                        // argument 5; a value of 2 hands off to PerfectFaceActivity with 4. Any
                        // other value takes no further step.
                        if (loginData.getFaceVo() != null) {
                            if (loginData.getFaceVo().userFace ==0) {
                                handleLoginData(loginData);
                            } else if (loginData.getFaceVo().userFace ==1) {
                                FaceVerifyRsp faceVerifyRsp = new FaceVerifyRsp();
                                faceVerifyRsp.bizId = loginData.getFaceVo().bizId;
                                faceVerifyRsp.faceLogId = loginData.getFaceVo().faceLogId;
                                faceVerifyRsp.verifyToken = loginData.getFaceVo().verifyToken;
                                presenter.startVerify(faceVerifyRsp, 5);
                            } else if (loginData.getFaceVo().userFace ==2) {
                                FaceVerifyRsp faceVerifyRsp = new FaceVerifyRsp();
                                faceVerifyRsp.bizId = loginData.getFaceVo().bizId;
                                faceVerifyRsp.faceLogId = loginData.getFaceVo().faceLogId;
                                faceVerifyRsp.verifyToken = loginData.getFaceVo().verifyToken;
                                PerfectFaceActivity.startWithToken(getActivity(), 4, faceVerifyRsp);
                            }
                        } else {
                            handleLoginData(loginData);
                        }
                    } else {
                        // Any failure clears both fields. It does not reset codeSent or smsToken,
                        // so a new attempt can be submitted without requesting another code.
                        phoneEdit.setText("");
                        codeEdit.setText("");

                        String message = responseWrapper.getMessage();
                        // The server message wins when present. Without one, only codes 4000303
                        // and 4000006 get built-in texts, and any other code shows nothing.
                        if (message != null) {
                            ToastUtils2.makeText(getContext(), message, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();

                        } else {
                            if (retCode == 4000303) {
                                ToastUtils2.makeText(getContext(), "手机号码已注册", Toast.LENGTH_SHORT).show();
                            } else if (retCode == 4000006) {
                                ToastUtils2.makeText(getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        } else {
            ToastUtils2.makeText(getContext(), "请您输入正确的验证码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.verify_submit) { // 提交验证
            KeyboardUtil.hideKeyboard(getActivity());
            submitRegistration();
        } else if (id == R.id.get_sms_code) { // 获取验证码
            sendSmsCode(v);
        }
    }

    /**
     * 校验注册输入
     */
    private boolean checkRegisterInput(String regPhone, String code) {
        // 校验手机号和验证码合法性
        if (!TextUtils.isEmpty(regPhone) && regPhone.matches("[1]\\d{10}")) {
            // The phone must pass the same 11-digit pattern as checkPhone. The code only needs at
            // least 6 characters; there is no upper bound and no digit check, so "1234567" passes
            // and "12345" fails.
            if (code == null || code.length() < 6) {
                ToastUtils2.makeText(getContext(), "验证码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                return false;
            }
        } else {
            ToastUtils2.makeText(getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops pending ticks, so no more countdown values are posted after the view
        // goes away.
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The chat login runs only when both the account id and the token are non-empty. The main
     * activity opens and the host activity finishes either way.
     */
    private void navigateToMain(Context context, UserInfo loginData) {
        String accid = loginData.getNimAccid();
        String token = loginData.getNimToken();

        if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(token)) {
            final LoginInfo info = new LoginInfo(accid, token);
            AccountManager.getInstance().login(info, true);
        }

        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Like the invite and main paths, this finishes the host activity, so back does not return to
     * verification.
     */
    private void navigateToPerfect(Context context) {
        Intent intent = new Intent(context, JushPerfectActivity.class);
        context.startActivity(intent);
        getActivity().finish();
    }

    private void navigateToInvite(Context context) {
        Intent intent = new Intent(context, JushInviteActivity.class);
        context.startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onVerifyRetry() {

    }

    /**
     * handleLoginData reads getStatus() from loginData, so this relies on the register success
     * branch having set it first.
     */
    @Override
    public void onVerifyPassed() {
        // Uses loginData kept from the register response and goes through the status routing in
        // handleLoginData.
        handleLoginData(loginData);
    }

    /**
     * Neither back nor an outside touch closes the dialog. The relogin action calls
     * LoginActivity.startWithKickOut with false, and cancel only dismisses the dialog, leaving the
     * user on this screen.
     */
    private void showReLoginDialog() {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setMessage(R.string.kick_prompt)
                .setChangeAlphaForPressOrDisable(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0, R.string.relogin, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();
                        LoginActivity.startWithKickOut(getActivity(), false);
                    }
                })
                .addAction(0, R.string.cancel, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void sendSmsCode(final View v) {
        String regPhone = phoneEdit.getText().toString();

        if (!checkPhone(regPhone)) {
            return;
        }
        // v is the get-code button, the only view whose click reaches this method. It stays
        // unclickable until the countdown posts 0, or is re-enabled at once if the request fails.
        v.setClickable(false);
        LoginRepository.sendSms(regPhone, 1).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<SmsVerifyRsp>>() {
            @Override
            public void onChanged(ResponseWrapper<SmsVerifyRsp> responseWrapper) {
                int code = responseWrapper.getCode();
                if (code == 200) {
                    // The countdown starts only on success, and the SMS token is taken from the
                    // same response. A failed request shows the server message and leaves codeSent
                    // as it was.
                    countDownTimer.start();
                    codeEdit.requestFocus();

                    SmsVerifyRsp rsp = responseWrapper.getData();
                    smsToken = rsp.getSmsToken();
                    codeSent = true;

                    ToastUtils2.makeText(getContext(), "验证码已发送", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                } else {
                    getCodeButton.setClickable(true);
                    ToastUtils2.makeText(getContext(), responseWrapper.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });
    }

    /**
     * 校验手机号
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.makeText(getContext(), "请输入手机号码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }

        // Matches only exactly 11 digits starting with 1: "13800138000" passes, while "1380013800"
        // and "23800138000" fail. Empty input was already rejected with its own message.
        if (!phone.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }

        return true;
    }

    private void handleLoginData(UserInfo data) {

        // Status 20 goes to invite and status 10 to profile completion. Status 10 first copies the
        // nickname and avatar from the arguments into the user info. Any other status saves the
        // token to SystemPrefs, sets the banner flag and goes to main; this is the only path here
        // that writes SystemPrefs.
        if (data.getStatus() == 20) {
            navigateToInvite(getContext());
        } else if (data.getStatus() == 10) {

            UserManager.getInstance().getUserInfo().setNickName(nickName);
            UserManager.getInstance().getUserInfo().setHeadImg(headUrl);
            navigateToPerfect(getContext());
        } else {
            SystemPrefs.saveToken(getContext(), data.getAqsToken());
            UserManager.getInstance().setBannerShown(true);
            navigateToMain(getContext(),data);
        }
    }
}
