/*
 * Runs the login screen: it lays out the view, gates every login route behind the agreement
 * checkbox, and sends the user on by the result. One-key login goes from preLoginCheck through
 * setupOneKeyPage and startOneKeyLogin, then a token login whose reply is stored in the userInfo
 * field. That reply leads to face verification, a face-capture screen or handleLoginStatus, which
 * picks the next activity. Phone login replaces this fragment with another one, and WeChat login
 * is handed to the parent through a fragment result. The upgrade check only starts once the
 * agreement dialog has reported its dismissal and the box is then checked.
 */
package app.login.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.milavia.taohua.login.mode.UpgradeRspBean;
import com.milavia.taohua.login.ui.JushInviteActivity;
import com.milavia.taohua.login.ui.JushPerfectActivity;
import com.milavia.taohua.login.ui.PerfectFaceActivity;
import com.milavia.taohua.main.me.ui.WebActivity;
import com.milavia.taohua.main.ui.MainActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.widget.RetryView;
import app.widget.ToastUtils2;

import app.chat.message.AccountManager;
import app.config.AppConfig;
import app.config.UserManager;
import app.dialog.AgreementDialog;
import app.login.net.FaceVerifyRsp;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.net.bean.UserInfo;
import app.support.FaceVerifyHelper;
import app.ui.base.BaseFragment;
import app.util.ClickUtils;
import app.util.Logger;
import app.util.SystemPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for its own buttons and the face-verification callback target,
 * so FaceVerifyHelper reports results back into this fragment.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, FaceVerifyHelper.VerifyCallback {

    /**
     * Last upgrade payload from a 200 reply in fetchUpgradeInfo; stays null until such a reply
     * arrives.
     */
    public UpgradeRspBean upgradeInfo;
    /**
     * Created in initViews, so startVerify only works after onCreateView has run.
     */
    public FaceVerifyHelper presenter;
    public TextView agreementText;
    public CheckBox agreeCheckBox;
    public TextView newLogButton;
    /**
     * Starts true and is set false once an upgrade dialog is shown, so later checkbox ticks stop
     * refetching upgrade info.
     */
    public boolean upgradeCheckPending = true;
    public TextView fallbackTip;
    public TextView oneKeyTip;
    /**
     * Filled by a successful token login; onVerifyPassed and enterMainActivity read this field
     * rather than a parameter.
     */
    public UserInfo userInfo;
    public Button oneKeyLoginButton;

    /**
     * Only posts an empty Bundle under the "wechat_login" key on the parent fragment manager;
     * whatever listens for that key there does the real login.
     */
    public final void launchWechatLogin() {
        getParentFragmentManager().setFragmentResult("wechat_login", new Bundle());
    }

    /**
     * Builds the agreement sentence with two tappable ranges that open the agreement and privacy
     * pages in WebActivity.
     */
    public final SpannableString buildAgreementText() {
        SpannableString spannable = new SpannableString(AGREEMENT_FULL_TEXT);
        // In AGREEMENT_FULL_TEXT, index 12 is the first 《 and 18 is the 和 after 《用户协议》, so [12,18)
        // covers the six bracketed characters; [19,25) likewise covers 《隐私政策》 up to the string's
        // end at length 25.
        int agreementStart = 12;
        int agreementEnd = 18;
        // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not pulled
        // into the span.
        spannable.setSpan(new UnderlineSpan(), agreementStart, agreementEnd, 0x21);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(LoginFragment.this.getContext(), AGREEMENT_URL);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(false);
            }
        }, agreementStart, agreementEnd, 0x21);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F8798E")), agreementStart, agreementEnd, 0x21);

        int privacyStart = 19;
        int privacyEnd = 25;
        spannable.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, 0x21);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(LoginFragment.this.getContext(), PRIVACY_URL);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(false);
            }
        }, privacyStart, privacyEnd, 0x21);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F8798E")), privacyStart, privacyEnd, 0x21);
        return spannable;
    }

    /**
     * Opens the SDK's authorization page and, when it returns a token, exchanges it for the app's
     * own login through LoginRepository.tokenLogin.
     */
    public final void startOneKeyLogin() {
        LoginSettings loginSettings = new LoginSettings();
        // The SDK closes its authorization page by itself once a result comes back, with a 15000
        // ms limit on the attempt.
        loginSettings.setAutoFinish(true);
        loginSettings.setTimeout(15000);
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int i, String s) {
            }
        });
        JVerificationInterface.loginAuth(getActivity(), loginSettings, new VerifyListener() {
            @Override
            public void onResult(int code, String token, String operator) {
                // Only code 6000 carries a usable token; every other result code is dropped here
                // without any message.
                if (code == 6000) {
                    showLoadingDialog("登录中");
                    // Observed with the view lifecycle owner, so the reply is ignored if the view
                    // is destroyed before it arrives.
                    LoginRepository.tokenLogin(token)
                            .observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<UserInfo>>() {
                                @Override
                                public void onChanged(ResponseWrapper<UserInfo> userInfoResponseWrapper) {
                                    hideLoadingDialog();
                                    switch (userInfoResponseWrapper.getCode()) {
                                        case 200:
                                            // The reply is copied into the shared UserManager user
                                            // object and the token and avatar are saved before any
                                            // routing, so later screens see the logged-in user.
                                            userInfo = userInfoResponseWrapper.getData();
                                            UserManager.getInstance().getUserInfo().copy(userInfo);
                                            UserManager.getInstance().saveLoginToken(userInfo.getAqsToken());
                                            UserManager.getInstance().setAvatarUrl(userInfo.getThumHeadImg());
                                            // Without face data the user goes straight to routing;
                                            // with it, userFace 0 routes at once, 1 starts live
                                            // verification (mode 5), 2 opens the face-capture
                                            // screen (mode 4); any other value does nothing.
                                            if (userInfo.getFaceVo() != null) {
                                                if (userInfo.getFaceVo().userFace == 0) {
                                                    handleLoginStatus(userInfo);
                                                } else if (userInfo.getFaceVo().userFace == 1) {
                                                    FaceVerifyRsp verifyRsp = new FaceVerifyRsp();
                                                    verifyRsp.bizId = userInfo.getFaceVo().bizId;
                                                    verifyRsp.faceLogId = userInfo.getFaceVo().faceLogId;
                                                    verifyRsp.verifyToken = userInfo.getFaceVo().verifyToken;
                                                    // onVerifyPassed later calls handleLoginStatus
                                                    // with the userInfo field. That field must
                                                    // already be set above before verification starts.
                                                    presenter.startVerify(verifyRsp, 5);
                                                } else if (userInfo.getFaceVo().userFace == 2) {
                                                    FaceVerifyRsp verifyRsp = new FaceVerifyRsp();
                                                    verifyRsp.bizId = userInfo.getFaceVo().bizId;
                                                    verifyRsp.faceLogId = userInfo.getFaceVo().faceLogId;
                                                    verifyRsp.verifyToken = userInfo.getFaceVo().verifyToken;
                                                    PerfectFaceActivity.startWithToken(LoginFragment.this.getActivity(), 4, verifyRsp);
                                                }
                                            } else {
                                                handleLoginStatus(userInfo);
                                            }
                                            break;
                                        // For this code the server message is shown as HTML if
                                        // present, otherwise the built-in freeze notice plus
                                        // support text; the dialog's only button closes the
                                        // activity.
                                        case 4000334:

                                            if (TextUtils.isEmpty(userInfoResponseWrapper.getMessage())) {
                                                showHtmlDialog3(FREEZE+ QQ_TEXT);
                                            } else {
                                                showHtmlDialog3(userInfoResponseWrapper.getMessage());
                                            }
                                            break;
                                        // Code -1 falls back to phone login, which still requires
                                        // the agreement box.
                                        case -1:
                                            onOtherLoginClicked();
                                            break;
                                        // Other codes show the server message, or a generic
                                        // login-failed toast when the message is null.
                                        default:
                                            String message = userInfoResponseWrapper.getMessage();
                                            if (message != null) {
                                                ToastUtils2.makeText(getContext(), message, ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                                            } else {
                                                ToastUtils2.makeText(getContext(), "登录失败", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                                            }
                                            break;
                                    }
                                }
                            });
                }
            }
        });
    }


    /**
     * Builds the SDK's authorization page with custom title, logo, slogan and two text links,
     * registers it, then starts one-key login; the config must be set before loginAuth so the page
     * uses it.
     */
    @SuppressLint({"ResourceType"})
    public final void setupOneKeyPage() {
        TextView phoneLoginText = new TextView(getActivity());
        phoneLoginText.setText("手机登录");
        phoneLoginText.setTextColor(0xff333333);
        phoneLoginText.setTextSize(15);

        TextView wechatLoginText = new TextView(getActivity());
        wechatLoginText.setText("微信登录");
        wechatLoginText.setTextColor(0xff333333);
        wechatLoginText.setTextSize(15);

        // Phone and WeChat links sit at the bottom of the SDK page, left and right, each 120 dp
        // above the bottom edge.
        RelativeLayout.LayoutParams phoneLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        phoneLoginParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        phoneLoginParams.setMargins(dpToPx(getActivity(),90), 0, 0, dpToPx(getActivity(),120));
        phoneLoginText.setLayoutParams(phoneLoginParams);

        RelativeLayout.LayoutParams wechatLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wechatLoginParams.setMargins(0, 0, dpToPx(getActivity(),80),dpToPx(getActivity(),120));
        wechatLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        wechatLoginParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        wechatLoginText.setLayoutParams(wechatLoginParams);

        // The logo is a 75×75 dp square placed 75 dp from the left and 30 dp from the top; the
        // title is laid out to its right.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(dpToPx(getActivity(),75), dpToPx(getActivity(),75));
        logoParams.setMargins(dpToPx(getActivity(),75), dpToPx(getActivity(),30), 0, 0);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        ImageView logoImage = new ImageView(getActivity());
        logoImage.setImageResource(2131623998);
        // logoImage needs a fixed id because titleParams places the title RIGHT_OF it. Without
        // the id, that rule has nothing to anchor to.
        logoImage.setId(2184);
        logoImage.setLayoutParams(logoParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dpToPx(getActivity(), 10), dpToPx(getActivity(), 30),0,  0);
        titleParams.addRule(RelativeLayout.RIGHT_OF, logoImage.getId());

        TextView titleText = new TextView(getActivity());
        titleText.setText("初见桃花");
        titleText.setTextColor(0xfffd6484);
        titleText.setTextSize(35);
        titleText.setLayoutParams(titleParams);


        RelativeLayout.LayoutParams sloganParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sloganParams.setMargins(dpToPx(getActivity(),170), dpToPx(getActivity(), 80), 0, 0);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        TextView sloganText = new TextView(getActivity());
        sloganText.setText("桃花为盟 许下归期");
        sloganText.setTextColor(0xff999999);
        sloganText.setTextSize(15);
        sloganText.setLayoutParams(sloganParams);

        // The third PrivacyBean argument is the joining text shown after that name, so the two
        // policies read with 和 between them and nothing after the second.
        List<PrivacyBean> privacyLinks = new ArrayList<>();
        privacyLinks.add(new PrivacyBean("《用户协议》", "https://www.docs.example/protocol/agreement.html", "和"));
        privacyLinks.add(new PrivacyBean("《隐私政策》", "https://www.docs.example/protocol/privacy.html", ""));
        // The SDK's own privacy box starts unchecked, and enableHintToast shows the given toast if
        // the user taps login without checking it.
        JVerifyUIConfig config = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("main_bg")
                .setNavColor(Color.WHITE)//导航栏颜色
                .setNavText("")//导航栏文字
                .setNavTextColor(Color.WHITE)//导航栏文字颜色
                .setNavReturnImgPath(String.valueOf(2131231195))//返回按钮图
                .setLogoHidden(true)
                .setNumberColor(0xff333333)//号码栏字体颜色
                .setLogBtnText("一键登录")//登录按钮文字
                .setLogBtnTextColor(Color.WHITE)//登录按钮文字颜色
                .setLogBtnImgPath(String.valueOf(2131231516))//登录按钮背景
                .setPrivacyNameAndUrlBeanList(privacyLinks)//设置协议名称url
                .setPrivacyOffsetX(60)
                .setPrivacyOffsetY(60)
                .setPrivacyState(false)
                .setPrivacyTextCenterGravity(true)
                .setAppPrivacyColor(0xff666666, 0xfff8798e)//隐私条款文字颜色、名称颜色
                .setUncheckedImgPath(String.valueOf(2131624184))
                .setCheckedImgPath(String.valueOf(2131624181))
                .setSloganTextColor(0xff999999)
                .setSloganHidden(true)
                .setLogoOffsetY(50)
                .setNumFieldOffsetY(240)
                .setSloganOffsetY(230)
                .setLogBtnOffsetY(320)
                .setNumberSize(18)
                .setLogBtnHeight(50)
                .setPrivacyCheckboxSize(14)
                .enableHintToast(true, Toast.makeText(getActivity(), "请您勾选并阅读《用户协议》和《隐私政策》", Toast.LENGTH_SHORT))
                .setNavTransparent(false)
                .addCustomView(titleText, false, null)
                .addCustomView(logoImage, false, null)
                .addCustomView(sloganText, false, null)
                .addCustomView(phoneLoginText, false, new JVerifyUIClickCallback(){
                    @Override
                    public void onClicked(Context context, View view) {
                        // The SDK page is dismissed first so the phone or WeChat flow appears in
                        // this activity, not behind the authorization page.
                        JVerificationInterface.dismissLoginAuthActivity();
                        onOtherLoginClicked();
                    }
                })
                .addCustomView(wechatLoginText, false, new JVerifyUIClickCallback(){
                    @Override
                    public void onClicked(Context context, View view) {
                        JVerificationInterface.dismissLoginAuthActivity();
                        launchWechatLogin();
                    }
                })
                .setPrivacyOffsetY(30)
                .build();
        // setCustomUIWithConfig must come before startOneKeyLogin, otherwise loginAuth opens with
        // the previous or default layout.
        JVerificationInterface.setCustomUIWithConfig(config);
        startOneKeyLogin();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Closes the whole activity rather than returning to an earlier screen, and returns true to
     * report the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        getParentFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped so a double tap cannot start two logins or push two
        // fragments.
        if (ClickUtils.isFastClick())
            return;
        FragmentTransaction transaction;
        // Ids are matched against the views wired in initViews and the layout; each branch either
        // checks the agreement box first or delegates to onOtherLoginClicked, which checks it
        // itself.
        switch (view.getId()) {
            case 2131296414:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils2.makeText(getContext(), "请您勾选并阅读《用户协议》和《隐私政策》", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    return;
                }
                launchWechatLogin();
                break;
            // Opens LoginFragment2 in the shared container and adds the transaction to the back
            // stack, so back returns here.
            case 2131296929:
                LoginFragment2 registerFragment = new LoginFragment2();
                transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(2131296602, registerFragment, "fragment_regist");
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            // One-key path: if the SDK failed to initialize or the current network cannot use
            // one-key login, it falls back to phone login; otherwise it runs the pre-login check.
            case 2131296919:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils2.makeText(getContext(), "请您勾选并阅读《用户协议》和《隐私政策》", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                    return;
                }
                if (!JVerificationInterface.isInitSuccess()) {
                    onOtherLoginClicked();
                } else {
                    if (!JVerificationInterface.checkVerifyEnable(getActivity())) {
                        onOtherLoginClicked();
                    } else {
                        preLoginCheck();
                    }
                }
                break;
            case 2131296920:
                onOtherLoginClicked();
                break;
            // Unlike the register branch, this replace is not added to the back stack.
            case 2131296921:
                ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
                transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(2131296602, forgetPasswordFragment, "fragment_perfect_reset");
                transaction.commit();
                break;
        }
    }

    /**
     * Inflates with a null parent, so layout params from the root element are not applied by a
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(2131493090, null);
        initViews(view);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Runs after initViews because it needs fallbackTip and oneKeyTip already looked up.
        refreshLoginButtons();
        // A clickable root consumes touches so they do not fall through to views behind this
        // fragment.
        view.setClickable(true);
        return view;
    }
   static final String AGREEMENT_FULL_TEXT = "登录即表示你已阅读并同意《用户协议》和《隐私政策》";
    static final String AGREEMENT_URL = "https://www.portal.example/agreement.html";
   static final String PRIVACY_URL = "https://www.portal.example/privacy.html";
   /**
    * HTML fragment rendered by showHtmlDialog3, appended after FREEZE when the server sends no
    * message.
    */
   static final String QQ_TEXT = "发送你的申诉理由到客服邮箱:<font color='#5B9CFC'> <b>service@mail.example </b> </font>";
   static final String FREEZE = "你的帐号已经冻结!如需申诉,";
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the one-key tip when the SDK reports one-key login usable on the current network, and
     * the fallback tip otherwise; the two are never both visible.
     */
    public void refreshLoginButtons() {
        if (JVerificationInterface.checkVerifyEnable(getActivity())) {
            fallbackTip.setVisibility(View.GONE);
            oneKeyTip.setVisibility(View.VISIBLE);
        } else {
            fallbackTip.setVisibility(View.VISIBLE);
            oneKeyTip.setVisibility(View.GONE);
        }
    }

    /**
     * Called by FaceVerifyHelper after live verification succeeds, resuming routing with the
     * userInfo stored by the token login.
     */
    @Override
    public void onVerifyPassed() {
        handleLoginStatus(userInfo);
    }

    @Override
    public void onVerifyRetry() {

    }

    /**
     * Logs into the messaging account only when both accid and token are non-empty, then opens the
     * main screen and finishes this activity so back cannot return to login.
     */
    public final void enterMainActivity(Context context) {
        if ((!TextUtils.isEmpty(userInfo.getNimAccid()) && !TextUtils.isEmpty(userInfo.getNimToken()))) {
            LoginInfo loginInfo = new LoginInfo(userInfo.getNimAccid(), userInfo.getNimToken());
            AccountManager.getInstance().login(loginInfo, true);
        }
        context.startActivity(new Intent(context, MainActivity.class));
        getActivity().finish();
    }

    /**
     * Profile-completion route for status 10; finishes the login activity after starting it.
     */
    public final void openPerfectInfo(Context context) {
        Intent intent = new Intent(context, JushPerfectActivity.class);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Asks the server for upgrade and feature settings; -1 shows a full-screen retry view, 200
     * applies settings and may show an upgrade dialog, and 4000008 shows the upgrade dialog with a
     * toast.
     */
    public final void fetchUpgradeInfo() {
        LoginRepository.checkUpgrade()
                .observe(this, new Observer<ResponseWrapper<UpgradeRspBean>>() {
                    @Override
                    public void onChanged(ResponseWrapper<UpgradeRspBean> upgradeRspBeanResponseWrapper) {
                        if (upgradeRspBeanResponseWrapper.getCode() == -1) {
                            RetryView retryView = new RetryView(getActivity());
                            // The retry view removes itself from the content frame before
                            // refetching, so a new -1 adds a fresh view instead of stacking on an
                            // old one.
                            retryView.setRetryCallBack(new RetryView.OnRetryListener() {
                                @Override
                                public void onRetry(RetryView v) {
                                    ((FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).removeView(v);
                                    fetchUpgradeInfo();
                                }
                            });
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            ((FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).addView(retryView, params);
                        } else if (upgradeRspBeanResponseWrapper.getCode() == 200) {
                            upgradeInfo = upgradeRspBeanResponseWrapper.getData();
                            // App settings are applied only when both the payload and its
                            // appSetting block are present.
                            if (upgradeInfo != null && upgradeInfo.getAppSetting() != null) {
                                AppConfig.getInstance().setAutoPlay(upgradeInfo.getAppSetting().inviteEnable);
                                AppConfig.getInstance().setCacheEnabled(upgradeInfo.getAppSetting().fireEnable);
                                AppConfig.getInstance().setLogEnabled(upgradeInfo.getAppSetting().withdrawalEnable);
                                AppConfig.getInstance().setShowProgress(upgradeInfo.getAppSetting().radioEnable);
                            }
                            // The upgrade dialog cannot be cancelled, and setting
                            // upgradeCheckPending false stops later checkbox toggles from fetching
                            // again.
                            if (upgradeInfo != null && upgradeInfo.isUpgrade()) {
                                DialogFragment dlg = UpgradeDialog.newInstance(upgradeInfo);
                                dlg.setCancelable(false);
                                upgradeCheckPending = false;
                                dlg.show(getChildFragmentManager(), "fragment_dialog_upgrade");
                            }
                        } else if (upgradeRspBeanResponseWrapper.getCode() == 4000008) {
                            DialogFragment dlg = UpgradeDialog.newInstance(upgradeInfo);
                            dlg.setCancelable(false);
                            upgradeCheckPending = false;
                            dlg.show(getChildFragmentManager(), "fragment_dialog_upgrade");
                            ToastUtils2.makeText(getActivity(), upgradeRspBeanResponseWrapper.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                        }
                    }
                });
    }
    /**
     * Shows a loading dialog while the SDK pre-fetches the number (5000 ms limit); code 7000 opens
     * the custom one-key page, any other code falls back to phone login.
     */
    public final void preLoginCheck() {
        showLoadingDialog("加载中");
        JVerificationInterface.preLogin(getActivity(), 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String msg) {
                hideLoadingDialog();
                if (code == 7000) {
                    setupOneKeyPage();
                } else {
                    onOtherLoginClicked();
                }
            }
        });
    }

    /**
     * Shared fallback for failed or unavailable one-key login; the checkbox test makes every route
     * through here still require agreement.
     */
    public final void onOtherLoginClicked() {
        if (!agreeCheckBox.isChecked()) {
            ToastUtils2.makeText(getContext(), "请您勾选并阅读《用户协议》和《隐私政策》", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return;
        }
        // Disabling the button before the fragment swap keeps a second tap from queuing another
        // transaction.
        newLogButton.setEnabled(false);
        openNewLogFragment(getContext());
    }

    /**
     * Replaces this fragment in the same container as the other routes, with no back stack entry,
     * so back does not return here.
     */
    public final void openNewLogFragment(Context context) {
        PhoneLoginFragment newLogFragment = new PhoneLoginFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(2131296602, newLogFragment, "fragment_new_log");
        transaction.commit();
    }

    /**
     * The parameter hides the userInfo field; status 20 goes to invite, 10 to profile completion,
     * and any other value saves the token and enters the main screen.
     */
    public final void handleLoginStatus(UserInfo userInfo) {
        Logger.log("login onchange code:" + userInfo.getStatus());
        if (userInfo.getStatus() == 20) {
            openInviteActivity(getContext());
        } else if(userInfo.getStatus() == 10) {
            openPerfectInfo(getContext());
        } else {
            // The token is saved to system prefs only on the path to the main screen, not on the
            // invite or profile routes.
            SystemPrefs.saveToken(getContext(), userInfo.getAqsToken());
            UserManager.getInstance().setBannerShown(true);
            enterMainActivity(getContext());
        }
    }

    /**
     * Invite route for status 20; finishes the login activity after starting it.
     */
    public final void openInviteActivity(Context context) {
        Intent intent = new Intent(context, JushInviteActivity.class);
        context.startActivity(intent);
        getActivity().finish();
    }

    /**
     * Looks up the views, wires click listeners and the agreement text, and may show the agreement
     * dialog; must run before refreshLoginButtons and any click handling.
     */
    public void initViews(View view) {
        // This fragment is passed in several roles, including the VerifyCallback that receives
        // onVerifyPassed.
        presenter = new FaceVerifyHelper(getActivity(), this, this, this);
        // The agreement dialog is shown only when the network is available, and it cannot be
        // cancelled.
        if (AppConfig.getInstance().isNetworkAvailable()) {
            AgreementDialog dlg = new AgreementDialog();
            dlg.setCancelable(false);
            dlg.show(getChildFragmentManager(), "fragment_dlg_agreement");
        }
        TextView textView = view.findViewById(2131296414);
        textView.setOnClickListener(this);
        oneKeyLoginButton = view.findViewById(2131296919);
        oneKeyLoginButton.setOnClickListener(this);
        newLogButton = view.findViewById(2131296920);
        newLogButton.setOnClickListener(this);
        agreeCheckBox = view.findViewById(2131296922);
        fallbackTip = view.findViewById(2131297743);
        oneKeyTip = view.findViewById(2131297744);
        agreementText = view.findViewById(2131296932);
        agreementText.setText(buildAgreementText());
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
        // links draw but do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // once the agreement dialog is dismissed, checking the box starts the upgrade check
        String requestKey = "agreement_dismiss";
        // The checkbox listener is only attached after the child dialog posts a result under this
        // key, so ticks made before that do not trigger the upgrade check.
        getChildFragmentManager().setFragmentResultListener(requestKey, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String s, Bundle bundle) {
                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only a tick (not an untick) fetches upgrade info, and only while no
                        // upgrade dialog has been shown yet.
                        if (isChecked && upgradeCheckPending) {
                            fetchUpgradeInfo();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a non-cancelable message dialog whose HTML text is rendered with Html.fromHtml; its
     * single positive action closes the activity.
     */
    public final void showHtmlDialog3(String msg) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setTitle(2131886113);
        builder.setMessage(Html.fromHtml(msg));
        builder.setChangeAlphaForPressOrDisable(true);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction(0, 2131886645, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dlg, int index) {
                dlg.dismiss();
                getActivity().finish();
            }
        });
        builder.create(2131951881).show();
    }

    /**
     * Converts dp to pixels with the display density, rounding to nearest; e.g. 75 dp at density
     * 1.5 gives 75×1.5+0.5 = 113.
     */
    public final int dpToPx(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            return (int) dpValue;
        }
    }
}
