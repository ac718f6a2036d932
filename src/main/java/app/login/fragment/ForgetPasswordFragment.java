/*
 * Screen for resetting a forgotten password by phone verification code. Tapping the countdown view
 * checks the phone and requests an SMS; a 200 response stores the returned smsToken and starts a
 * 60-second CountDownTimer, whose ticks flow through countdownLiveData to the observer that
 * redraws the countdown view. The confirm button runs checkInputs, then sends phone, code, the
 * stored smsToken and the password to resetPassword. On success a dialog leads back to
 * LoginFragment.
 */
package app.login.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.milavia.taohua.R;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ui.base.BaseFragment;
import app.login.net.LoginRepository;
import app.auth.request.SmsVerifyRsp;
import app.net.ResponseWrapper;
import app.util.ClickUtils;
import app.util.KeyboardUtil;
import app.widget.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ForgetPasswordFragment extends BaseFragment {
    /**
     * Set only from a successful sendSms response; resetPassword receives whatever it holds, so it
     * is null if no SMS request has succeeded yet.
     */
    public String smsToken = null;
    /**
     * Carries the milliseconds left from the timer to the view; the value 0 means the countdown is
     * over.
     */
    public MutableLiveData<Long> countdownLiveData = new MutableLiveData<>();
    public TextView countdownView;
    /**
     * Runs for 60 000 ms with a tick every 1 000 ms, so about one update per second, and posts 0
     * when it finishes.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            ForgetPasswordFragment.this.countdownLiveData.setValue(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            ForgetPasswordFragment.this.countdownLiveData.setValue(0L);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        this.getParentFragmentManager().popBackStack();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root layout's layout_ attributes are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_forget_password, (ViewGroup)null);
        this.initViews(view);
        // A clickable root consumes touches, so taps do not reach views lying under this fragment.
        view.setClickable(true);
        return view;
    }

    public void initViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Toolbar navigation swaps in a new LoginFragment under the tag "fragment_login_home",
        // while replaceWithLoginFragment uses the tag "fragment_login".
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginFragment loginHomeFragment = new LoginFragment();
                FragmentTransaction transaction = ForgetPasswordFragment.this.getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_container, loginHomeFragment, "fragment_login_home");
                transaction.commit();
            }
        });
        EditText phoneEdit = view.findViewById(R.id.phone);
        EditText codeEdit = view.findViewById(R.id.code);
        this.countdownView = view.findViewById(R.id.countdown);
        EditText passwordEdit = view.findViewById(R.id.password);
        Button confirmButton = view.findViewById(R.id.confirm);
        // Tied to the view lifecycle, so updates stop once the view is destroyed. Integer division
        // truncates: 59 400 ms shows "59秒". Only 0 restores the SMS label and clickability.
        this.countdownLiveData.observe(this.getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (aLong == 0) {
                    ForgetPasswordFragment.this.countdownView.setClickable(true);
                    ForgetPasswordFragment.this.countdownView.setText(R.string.sms);
                } else {
                    ForgetPasswordFragment.this.countdownView.setText(aLong / 1000L + "秒");
                }

            }
        });
        this.countdownView.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint({"FragmentLiveDataObserve"})
            public void onClick(View v) {
                // The whole handler does nothing when ClickUtils.isFastClick() returns true.
                if (!ClickUtils.isFastClick()) {
                    String phone = phoneEdit.getText().toString();
                    if (ForgetPasswordFragment.this.isPhoneValid(phone)) {
                        KeyboardUtil.hideKeyboard(ForgetPasswordFragment.this.getActivity());
                        // Each successful tap observes a new LiveData from sendSms. Observing with
                        // the view lifecycle owner means a response is not delivered after the
                        // view is gone.
                        LoginRepository.sendSms(phone, 2).observe(ForgetPasswordFragment.this.getViewLifecycleOwner(), new Observer<ResponseWrapper<SmsVerifyRsp>>() {
                            @Override
                            public void onChanged(ResponseWrapper<SmsVerifyRsp> response) {
                                if (response.getCode() == 200) {
                                    // Disabling the view before the timer starts blocks a second
                                    // request during the countdown. The observer re-enables it
                                    // when the timer posts 0.
                                    ForgetPasswordFragment.this.countdownView.setClickable(false);
                                    ForgetPasswordFragment.this.countdownTimer.start();
                                    ForgetPasswordFragment.this.smsToken = response.getData().getSmsToken();
                                    ToastUtils2.makeText(ForgetPasswordFragment.this.getContext(), "验证码已发送", ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                                } else {
                                    // On failure the view stays clickable so the user can retry at
                                    // once, and the server message is shown.
                                    ForgetPasswordFragment.this.countdownView.setClickable(true);
                                    ToastUtils2.makeText(ForgetPasswordFragment.this.getContext(), response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                                }

                            }
                        });
                    }
                }
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint({"FragmentLiveDataObserve"})
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    KeyboardUtil.hideKeyboard(ForgetPasswordFragment.this.getActivity());
                    String phone = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    // checkInputs shows its own toast for the first check that fails, so nothing
                    // more happens here on false.
                    if (ForgetPasswordFragment.this.checkInputs(ForgetPasswordFragment.this.getContext(), phone, code, password)) {
                        LoginRepository.resetPassword(phone, code, ForgetPasswordFragment.this.smsToken, password).observe(ForgetPasswordFragment.this.getViewLifecycleOwner(), new Observer<ResponseWrapper<Object>>() {
                            @Override
                            public void onChanged(ResponseWrapper<Object> rsp) {
                                // The dialog cannot be closed with back or an outside touch. Its
                                // one action dismisses it and then replaces this fragment with
                                // LoginFragment.
                                if (rsp.getCode() == 200) {
                                    (new QMUIDialog.MessageDialogBuilder(ForgetPasswordFragment.this.getContext())).setMessage("密码修改成功，请重新登录").setCancelable(false).setCanceledOnTouchOutside(false).addAction(0, "现在登录", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            ForgetPasswordFragment.this.replaceWithLoginFragment();
                                        }
                                    }).create(R.style.QMUI_Dialog).show();
                                } else {
                                    ToastUtils2.makeText(ForgetPasswordFragment.this.getContext(), rsp.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks from reaching the LiveData after the view is gone.
        // Nulling the field means a later call skips the cancel.
        CountDownTimer timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
            this.countdownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Replaces whatever is in content_container with a new LoginFragment. commit() schedules the
     * transaction rather than running it at once.
     */
    public final void replaceWithLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.content_container, loginFragment, "fragment_login");
        transaction.commit();
    }

    /**
     * Checks phone, then code, then password, and shows a toast for the first failure only. The
     * phone must fully match "1" plus exactly ten digits: "13800000000" passes, while "1380000000"
     * and "23800000000" fail. The code and password each need only to be non-null with at least 4
     * characters; their content is not checked.
     */
    public final boolean checkInputs(Context context, String phone, String code, String password) {
        if (!TextUtils.isEmpty(phone) && phone.matches("[1]\\d{10}")) {
            if (code != null && code.length() >= 4) {
                if (password != null && password.length() >= 4) {
                    return true;
                }
                ToastUtils2.makeText(this.getContext(), "密码格式错误,6-16位的数字和字母", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            } else {
                ToastUtils2.makeText(this.getContext(), "验证码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            }
        } else {
            ToastUtils2.makeText(this.getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
        }

        return false;
    }

    /**
     * Unlike checkInputs, this gives separate toasts for a null or empty phone and for a badly
     * formed one, using the same 11-digit pattern.
     */
    public final boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.makeText(this.getContext(), "请输入手机号码", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        } else if (!phone.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(this.getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        } else {
            return true;
        }
    }
}
