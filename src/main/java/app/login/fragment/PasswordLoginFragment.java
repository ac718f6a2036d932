/*
 * Signs a user in with a phone number and password, then routes them by the server's reply. A tap
 * on the login button hides the keyboard, checks the input locally, disables the button and
 * observes the LiveData from LoginRepository.telLogin. The observer re-enables the button, closes
 * the loading dialog and branches on the response code. A success stores the returned user and
 * token, then opens the profile-completion activity or the main activity; code 4000334 shows a
 * blocking HTML dialog, -1 shows the retry view, and any other code a toast. The toolbar, the
 * forgot-password link and the wechat_login button hand control elsewhere through the parent
 * fragment manager.
 */
package app.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.JushPerfectActivity;
import com.milavia.taohua.main.ui.MainActivity;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.ui.base.BaseFragment;
import app.net.bean.UserInfo;
import app.net.ResponseWrapper;
import app.chat.message.AccountManager;
import app.config.UserManager;
import app.login.net.LoginRepository;
import app.util.ClickUtils;
import app.util.KeyboardUtil;
import app.util.Logger;
import app.util.SystemPrefs;
import app.widget.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Swaps fragments into R.id.root_fragment of the parent fragment manager, so it expects to be
 * hosted in a container with that id.
 */
public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    // 组件
    private Button loginButton;
    /**
     * Both fields are read fresh at each attempt, so onRetry always sends whatever is typed at
     * that moment.
     */
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Its click only posts a fragment result. Whatever listens for that key does the actual
     * sign-in.
     */
    private ImageButton wechatButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // 绑定布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.jush_pwd_login, null);

        initViews(view);

        // Lets the root view take taps on its empty areas, so they do not reach views drawn
        // beneath it in the same container.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void initViews(View root) {
        // 顶部toolbar
        Toolbar toolbar = root.findViewById(R.id.pwd_login_toolbar);
        // Goes back to the login home by replacing this fragment with a new LoginFragment, while
        // onBackPressed pops the back stack instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment fragment = new LoginFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.root_fragment, fragment, "fragment_login_home");
                transaction.commit();
            }
        });

        accountEdit = root.findViewById(R.id.account_edit);
        passwordEdit = root.findViewById(R.id.password_edit);
        wechatButton = root.findViewById(R.id.wechat_login);

        // 按钮
        wechatButton.setOnClickListener(this);
        loginButton = root.findViewById(R.id.btn_login_pwd);
        loginButton.setOnClickListener(this);
        TextView forgetPasswordView = root.findViewById(R.id.forget_password);
        forgetPasswordView.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {

        // Pops the parent's back stack and returns true to mark the back press as handled here.
        getParentFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onRetry() {
        // Repeats the whole login, validation included, with the current field contents.
        login(accountEdit.getText().toString(), passwordEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils.isFastClick flags. This keeps a double tap from starting two
        // logins or committing two fragment transactions.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_login_pwd) { // 密码登录
            KeyboardUtil.hideKeyboard(getActivity());
            login(accountEdit.getText().toString(), passwordEdit.getText().toString());
        } else if (id == R.id.forget_password) { // 忘记密码
            ForgetPasswordFragment fragment = new ForgetPasswordFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.root_fragment, fragment, "fragment_perfect_reset");
            transaction.commit();
        } else if (id == R.id.wechat_login) { // 微信登录
            openWechatLogin();
        }
    }

    private void login(final String account, String password) {
        if (!checkLoginInput(getContext(), account, password)) {
            return;
        }

        // Disabling the button blocks a second request while one is pending. Every response code
        // re-enables it at the top of onChanged, before any branching.
        loginButton.setEnabled(false);

        showLoadingDialog("正在登录");

        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so the callback does not run against a layout that is gone.
        LoginRepository.telLogin(account, password).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> responseWrapper) {
                loginButton.setEnabled(true);
                hideLoading(PasswordLoginFragment.this);

                int code = responseWrapper.getCode();
                Logger.log("login onchange code:" + code);
                if (code == 200) {
                    UserInfo loginData = responseWrapper.getData();
                    UserManager.getInstance().getUserInfo().copy(loginData);
                    // The token is written to both UserManager and SystemPrefs before routing, so
                    // both stores hold it whichever screen opens next.
                    UserManager.getInstance().saveLoginToken(loginData.getAqsToken());
                    SystemPrefs.saveToken(getContext(), loginData.getAqsToken());
                    Logger.log("login onchange code:" + loginData.getStatus());
                    // Status 10 opens the profile-completion activity without finishing the
                    // current one. Every other status takes the main-activity path.
                    if (loginData.getStatus() == 10) {
                        goToPerfect(PasswordLoginFragment.this, getContext());
                    } else {
                        String accid = loginData.getNimAccid();
                        String token = loginData.getNimToken();

                        // The chat login runs only when both the account id and the token are
                        // non-empty. The user still goes to the main activity when either is
                        // missing.
                        if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(token)) {
                            final LoginInfo info = new LoginInfo(accid, token);
                            AccountManager.getInstance().login(info, true);
                        }
                        goToMain(PasswordLoginFragment.this, getContext());
                    }
                } else if (code == 4000334) {
                    String content = responseWrapper.getMessage();
                    // An empty or null server message is replaced by a built-in notice with an
                    // HTML-styled contact address appended; otherwise the server text is rendered
                    // as HTML as it is.
                    if (TextUtils.isEmpty(content)) {
                        String emailHtml = "<font color='#5B9CFC'> <b>appeal@support.example </b> </font>";
                        String notice = "你的帐号已经冻结!如需申诉,发送你的申诉理由到客服邮箱:";
                        content = notice + emailHtml;
                        displayHtmlMessage(PasswordLoginFragment.this, content);
                    } else {
                        displayHtmlMessage(PasswordLoginFragment.this, content);
                    }
                } else if (code == -1) {
                    resetToLoginHome(PasswordLoginFragment.this);
                } else {
                    String msg = responseWrapper.getMessage();
                    // A non-null message is shown even when empty. Only a null message falls back
                    // to the generic failure text.
                    if (msg != null) {
                        ToastUtils2.makeText(getContext(), msg, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        ToastUtils2.makeText(getContext(), "登录失败", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });
    }

    /**
     * Html.fromHtml turns font and bold tags into styled text. The dialog cannot be cancelled by
     * back or an outside touch, so its one confirm action, which finishes the host activity, is
     * the only way out.
     */
    private void showHtmlDialog2(String content) {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle(R.string.content_prompt)
                .setMessage(Html.fromHtml(content))
                .setChangeAlphaForPressOrDisable(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0, R.string.confirm, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .create(R.style.QMUI_Dialog_Alert).show();
    }

    /**
     * This and the other static helpers below just forward to the instance method on the fragment
     * they are given.
     */
    private static void displayHtmlMessage(PasswordLoginFragment loginFragment, String errorMsg) {
        loginFragment.showHtmlDialog2(errorMsg);
    }

    private void navigateToPerfect(Context context) {
        Intent intent = new Intent(context, JushPerfectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Finishes the host activity after starting MainActivity, so back from the main screen does
     * not return to login.
     */
    private void navigateToMain(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        getActivity().finish();
    }

    private static void resetToLoginHome(PasswordLoginFragment loginFragment) {
        loginFragment.showRetryView();
    }

    private static void goToMain(PasswordLoginFragment loginFragment, Context context) {
        loginFragment.navigateToMain(context);
    }

    private static void goToPerfect(PasswordLoginFragment loginFragment, Context context) {
        loginFragment.navigateToPerfect(context);
    }

    private static void hideLoading(PasswordLoginFragment loginFragment) {
        loginFragment.hideLoadingDialog();
    }

    /**
     * 校验登录输入
     */
    private boolean checkLoginInput(Context context, String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils2.makeText(getContext(), "请输入账号", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.makeText(getContext(), "密码未输入", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        // 校验手机号和密码合法性
        if (!account.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(getContext(), "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }

        // Only the length is checked here, with both bounds inclusive: 5 characters fails, 6 and
        // 16 pass, and 17 fails.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils2.makeText(getContext(), "密码只支持6-16位的字母和数字", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    private void openWechatLogin() {
        // Posts an empty (null) result under the key "wechat_login". Any listener registered for
        // that key on the parent fragment manager receives it.
        getParentFragmentManager().setFragmentResult("wechat_login", null);
    }

}
