/*
 * Runs the login screen. On creation it adds a LoginFragment, registers this activity on RxBus,
 * and listens for two fragment results: one starts WeChat authorization and the other starts
 * watching online clients. onThirdLoginSubscribe exchanges the returned WeChat code through
 * LoginRepository.wxLogin. A registered user is stored in loginUser and UserManager and then
 * routed by face state and account status. An unregistered user goes to the phone-binding
 * fragment. loginUser is shared state read by routeAfterLogin, loginAndEnterMain and
 * onVerifyPassed, so it must be set before any of them run.
 */
package com.milavia.taohua.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.milavia.taohua.R;
import com.milavia.taohua.main.ui.MainActivity;

import app.ui.base.BackPressHelper;
import app.ui.base.SessionActivity;
import app.net.bean.UserInfo;
import app.config.AppConfig;
import app.config.UserManager;
import app.login.fragment.LoginFragment;
import app.login.fragment.PhoneVerifyFragment;
import app.auth.request.ThirdLoginRsp;
import app.login.net.FaceVerifyRsp;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.support.FaceVerifyHelper;
import app.chat.message.AccountManager;
import app.ui.dialog.MessageDialog;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.SystemPrefs;
import app.widget.ToastUtils2;

import java.util.List;

public class LoginActivity extends SessionActivity implements FaceVerifyHelper.VerifyCallback {

    /**
     * Intent extra key that startWithKickOut writes and handleKickOutIntent reads.
     */
    private static final String KEY_KICK_OUT = "kick_out";

    /**
     * Copied from the intent extra and reset to false as soon as the dialog is shown.
     */
    public boolean kickOut;
    /**
     * Kept in a field so onDestroy can cancel the dialog if it is still on screen.
     */
    public MessageDialog kickOutDialog;
    /**
     * Null until a registered user logs in through WeChat; face verification and routing later
     * read this same object.
     */
    public UserInfo loginUser;
    /**
     * Face verification helper; this activity is its VerifyCallback, so a passed check comes back
     * to onVerifyPassed.
     */
    public FaceVerifyHelper loginPresenter;
    public IWXAPI wxApi;

    /**
     * Starts login in a new task with the old one cleared, so every earlier activity is dropped.
     * Passing true makes the new screen show the kick-out dialog; PerfectInfoActivity passes
     * false.
     */
    public static void startWithKickOut(Activity context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(KEY_KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // BackPressHelper may consume the press first. Only when it returns false does the
        // activity finish and the process exit.
        if (!BackPressHelper.dispatchActivityBack(this)) {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        loginPresenter = new FaceVerifyHelper(this, this, this, this);
        //微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The app must be registered with WeChat before requestWechatAuth calls sendReq.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // This registration is what routes LOGIN_AUTH_WEIXIN events to onThirdLoginSubscribe;
        // onDestroy removes it.
        RxBus.get().register(this);

        // When the network check reports no connection, the online-client observer is attached at
        // once; otherwise it is attached only after the agreement_dismiss result arrives.
        if (!AppConfig.getInstance().isNetworkAvailable()) {
            AccountManager.getInstance().observeOnlineClients(onlineClientObserver, true);
        }

        // The tag check stops a recreated activity, whose fragments are restored, from adding a
        // second LoginFragment.
        if (getSupportFragmentManager().findFragmentByTag("fragment_login_home") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_container, new LoginFragment(), "fragment_login_home");
            transaction.commit();
        }

        // The login fragment posts "wechat_login" to start authorization; the listener is tied to
        // this activity's lifecycle.
        getSupportFragmentManager().setFragmentResultListener("wechat_login", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                startWechatLogin();
            }
        });

        getSupportFragmentManager().setFragmentResultListener("agreement_dismiss", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                AccountManager.getInstance().observeOnlineClients(onlineClientObserver, true);
            }
        });
        // Covers the launching intent; onNewIntent covers an intent delivered to an existing
        // instance.
        handleKickOutIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // Passing false detaches the observer whether or not an earlier call attached it.
        AccountManager.getInstance().observeOnlineClients(onlineClientObserver, false);
        if (kickOutDialog != null && kickOutDialog.isShowing()) {
            kickOutDialog.cancel();
        }
        if (loginPresenter != null) {
            loginPresenter = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleKickOutIntent(intent);
    }

    /**
     * Only a SendAuth.Resp with a non-empty code goes on to the server exchange; anything else is
     * ignored without feedback. The request is observed against this activity's lifecycle.
     */
    @Subscribe(tags = {
            @Tag("LOGIN_AUTH_WEIXIN")
    })
    public void onThirdLoginSubscribe(BaseResp response) {
        if (response instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) response;
            if (resp != null && !TextUtils.isEmpty(resp.code)) {
                showLoadingDialog("正在登录...");
                LoginRepository.wxLogin(resp.code).observe(this, new androidx.lifecycle.Observer<ResponseWrapper<ThirdLoginRsp>>() {
                    @Override
                    public void onChanged(ResponseWrapper<ThirdLoginRsp> response) {
                        hideLoadingDialog();
                        // Only code 200 counts as success. Any other code shows the server message
                        // as an error toast, or nothing when that message is empty.
                        if (response.getCode() == 200) {
                            ThirdLoginRsp rsp = response.getData();
                            // Token, avatar and user data are saved before routing so later
                            // screens can read them. faceVo.userFace selects the path: 0 routes by
                            // status, 1 starts face verification with type 5, and 2 opens
                            // PerfectFaceActivity with type 4. Any other value does nothing more.
                            // A null faceVo routes by status directly.
                            if (rsp.isHadRegister()) {
                                loginUser = rsp.getUserInfo();
                                UserManager.getInstance().getUserInfo().copy(loginUser);
                                UserManager.getInstance().saveLoginToken(loginUser.getAqsToken());
                                UserManager.getInstance().setAvatarUrl(loginUser.getThumHeadImg());
                                if (loginUser.getFaceVo() != null) {
                                    //0：按账号状态跳转
                                    //1：人脸验证
                                    //2：跳转人脸完善页面
                                    if (loginUser.getFaceVo().userFace == 0) {
                                        routeAfterLogin(loginUser);
                                    } else if (loginUser.getFaceVo().userFace == 1) {
                                        FaceVerifyRsp faceRsp = new FaceVerifyRsp();
                                        faceRsp.bizId = loginUser.getFaceVo().bizId;
                                        faceRsp.faceLogId = loginUser.getFaceVo().faceLogId;
                                        faceRsp.verifyToken = loginUser.getFaceVo().verifyToken;
                                        // The verification result returns through VerifyCallback,
                                        // and onVerifyPassed then routes the stored loginUser.
                                        loginPresenter.startVerify(faceRsp, 5);
                                    } else if (loginUser.getFaceVo().userFace == 2) {
                                        FaceVerifyRsp faceRsp = new FaceVerifyRsp();
                                        faceRsp.bizId = loginUser.getFaceVo().bizId;
                                        faceRsp.faceLogId = loginUser.getFaceVo().faceLogId;
                                        faceRsp.verifyToken = loginUser.getFaceVo().verifyToken;
                                        // The FaceVerifyRsp travels as the FACE_TOKEN extra, and 4
                                        // becomes PerfectFaceActivity.faceType.
                                        PerfectFaceActivity.startWithToken(LoginActivity.this, 4, faceRsp);
                                    }
                                } else {
                                    routeAfterLogin(loginUser);
                                }
                            } else {
                                //进入手机号验证界面
                                final String registerToken = rsp.getRegisterToken();
                                final String nickName = rsp.getThirdNickName();
                                final String headImgUrl = rsp.getThirdHeadImg();
                                // An unregistered WeChat user carries the register token, nickname
                                // and avatar into phone binding.
                                showBindPhoneFragment(registerToken, nickName, headImgUrl);
                            }
                        } else {
                            if (!TextUtils.isEmpty(response.message)) {
                                ToastUtils2.makeText(LoginActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                            }
                        }
                    }
                });
            }

        }
    }

    private void startWechatLogin() {
        requestWechatAuth();
    }

    /**
     * Without the WeChat client installed, this only shows a toast. Otherwise it sends an
     * asynchronous SendAuth request with the snsapi_userinfo scope; the SendAuth.Resp is handled
     * on the LOGIN_AUTH_WEIXIN tag.
     */
    public final void requestWechatAuth() {
        //判断手机是否安装微信客户端，没有则提示
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils2.makeText(this, "你没有安装微信,需要安装微信才可以操作", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_banmian";
            //向微信发送请求
            wxApi.sendReq(req);
        }
    }

    /**
     * Status 20 opens the invite screen and finishes this activity. Status 10 opens profile
     * completion without finishing, so login stays underneath. Any other value saves the token,
     * marks the banner as shown, logs in to chat and opens main; for example, status 30 takes that
     * last branch.
     */
    public final void routeAfterLogin(UserInfo result) {
        if (result.getStatus() == 20) {
            openInviteAndFinish(this);
        } else if (result.getStatus() == 10) {
            openPerfectInfo(this);
        } else {
            SystemPrefs.saveToken(this, result.getAqsToken());
            UserManager.getInstance().setBannerShown(true);
            loginAndEnterMain(this);
        }
    }

    /**
     * Replacing the fragment and adding it to the back stack lets a back press return to the login
     * fragment.
     */
    public final void showBindPhoneFragment(String registerToken, String nickName, String headImgUrl) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_container,
                PhoneVerifyFragment.newInstance(registerToken, nickName, headImgUrl), "fragment_bind_phone");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void openPerfectInfo(Context context) {
        Intent intent = new Intent(context, JushPerfectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the activity from this activity whatever context is passed, then finishes it.
     */
    public final void openInviteAndFinish(Context context) {
        Intent intent = new Intent(context, JushInviteActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each client in a non-empty list is kicked off through AccountManager; null or empty lists do
     * nothing. It is attached with true and detached with false.
     */
    public Observer<List<OnlineClient>> onlineClientObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            if (onlineClients != null && onlineClients.size() > 0) {
                for (OnlineClient onlineClient : onlineClients) {
                    LogUtils.debug(getClass().getSimpleName(), "onEvent-kickOtherClient=" + JsonUtil.toJson(onlineClient));
                    AccountManager.getInstance().kickOtherClient(onlineClient);
                }
            }
        }
    };

    /**
     * Depends on loginUser already being set from the WeChat response. onVerifyPassed routes the
     * same field.
     */
    public final void loginAndEnterMain(Context context) {
        // Logs in to chat with the NIM id and token from loginUser, opens main, and finishes so
        // back does not return to login.
        LoginInfo authInfo = new LoginInfo(loginUser.getNimAccid(), loginUser.getNimToken());
        AccountManager.getInstance().login(authInfo, true);
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        finish();
    }

    /**
     * A passed face check continues with the same status routing as a login that needs no face
     * check.
     */
    @Override
    public void onVerifyPassed() {
        routeAfterLogin(loginUser);
    }

    @Override
    public void onVerifyRetry() {

    }

    /**
     * A null intent is skipped and a missing extra counts as false. Each true value builds and
     * shows a fresh dialog; for example, startWithKickOut(ctx, true) shows it once.
     */
    public final void handleKickOutIntent(Intent intent) {
        if (intent != null) {
            kickOut = intent.getBooleanExtra(KEY_KICK_OUT, false);
            LogUtils.debug(LoginActivity.class.getSimpleName(), "initData- kickOut = " + kickOut);
            if (kickOut) {
                kickOutDialog = new MessageDialog(this);
                kickOutDialog.setTitleRes(R.string.str_dialog_kickout);
                kickOutDialog.show();
                kickOut = false;
            }
        }
    }

}
