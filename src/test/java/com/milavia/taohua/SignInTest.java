package com.milavia.taohua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.milavia.taohua.login.ui.JushPerfectActivity;
import com.milavia.taohua.login.ui.LoginActivity;
import com.milavia.taohua.login.ui.PerfectFaceFailActivity;
import com.milavia.taohua.login.ui.WelcomActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.milavia.taohua.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.config.AppConfig;
import app.config.UserManager;
import app.login.fragment.ForgetPasswordFragment;
import app.login.fragment.LoginFragment;
import app.login.fragment.LoginFragment2;
import app.login.fragment.PhoneLoginFragment;
import app.login.fragment.PhoneVerifyFragment;
import app.login.fragment.UpgradeDialog;
import app.util.SystemPrefs;
import backend.Accounts;
import backend.BackendServer;

import static com.milavia.taohua.AppHost.click;
import static com.milavia.taohua.AppHost.type;
import static com.milavia.taohua.AppHost.waitFor;
import static com.milavia.taohua.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in flows, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private BackendServer server;
    private String tel;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.latestVersion = null;
        server.inviteEnable = true;
        tel = "13" + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, 9);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.awaitReplies();
    }

    /** From the launcher to LoginActivity, the agreement accepted and ticked. */
    private LoginActivity loginScreen() {
        LoginActivity login = (LoginActivity) AppHost.launch(WelcomActivity.class);
        LoginFragment home = fragment(login, "fragment_login_home");
        click(((DialogFragment) home.getChildFragmentManager().findFragmentByTag("fragment_dlg_agreement"))
                .getDialog().findViewById(R.id.agreement_agree));
        home.agreeCheckBox.setChecked(true);
        AppHost.settle();
        return login;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity activity, String tag) {
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** LoginActivity → phone login, with a code sent to tel. */
    private PhoneLoginFragment phoneLogin(LoginActivity login) {
        click(login, R.id.login_phone);
        PhoneLoginFragment phone = fragment(login, "fragment_new_log");
        type(login, R.id.edt_phone, tel);
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        return phone;
    }

    private Activity nextScreen(Activity from) {
        waitFor(() -> AppHost.screenAsked(from));
        return AppHost.next(from);
    }

    /** A saved token is checked with the server and a finished account goes to the main screen. */
    @Test
    public void startWithSavedTokenGoesToMain() throws Exception {
        Accounts.User user = server.accounts.addUser(tel, "pw123456", "小桃", 2);
        String token = (String) server.accounts.login(user).get("aqsToken");
        SystemPrefs.saveToken(RuntimeEnvironment.getApplication(), token);
        Activity welcome = org.robolectric.Robolectric.buildActivity(WelcomActivity.class).setup().get();
        Activity next = nextScreen(welcome);
        assertEquals(MainActivity.class, next.getClass());
        assertEquals("小桃", UserManager.getInstance().getUserInfo().getNickName());
    }

    /** A token the server no longer knows is dropped and login opens. */
    @Test
    public void startWithStaleTokenGoesToLogin() {
        SystemPrefs.saveToken(RuntimeEnvironment.getApplication(), "stale");
        Activity welcome = org.robolectric.Robolectric.buildActivity(WelcomActivity.class).setup().get();
        assertEquals(LoginActivity.class, nextScreen(welcome).getClass());
        assertEquals("", SystemPrefs.getToken(welcome));
    }

    /** Agreeing is remembered; ticking the box then checks for an upgrade and copies the switches. */
    @Test
    public void agreementThenUpgradeCheck() {
        server.latestVersion = "2.0";
        server.changeLog = "新版本";
        server.inviteEnable = false;
        LoginActivity login = loginScreen();
        assertFalse(SystemPrefs.getAgreement(login));
        waitFor(() -> fragment(login, "fragment_login_home").getChildFragmentManager()
                .findFragmentByTag("fragment_dialog_upgrade") != null);
        UpgradeDialog upgrade = (UpgradeDialog) ((LoginFragment) fragment(login, "fragment_login_home"))
                .getChildFragmentManager().findFragmentByTag("fragment_dialog_upgrade");
        assertEquals("新版本", upgrade.changeLogText.getText().toString());
        assertFalse(AppConfig.getInstance().isAutoPlay());
    }

    /** SMS-code login of a finished account lands on the main screen. */
    @Test
    public void smsCodeLogin() {
        server.accounts.addUser(tel, "pw123456", "小桃", 2);
        LoginActivity login = loginScreen();
        phoneLogin(login);
        type(login, R.id.edt_code, server.accounts.lastSmsCode(tel));
        ((CheckBox) login.findViewById(R.id.chk_agreement)).setChecked(true);
        click(login, R.id.btn_send_code);
        assertEquals(MainActivity.class, nextScreen(login).getClass());
        assertEquals(tel, UserManager.getInstance().getUserInfo().getTel());
    }

    /** SMS-code login error paths: empty phone, wrong code, frozen account. */
    @Test
    public void smsCodeLoginErrors() {
        Accounts.User user = server.accounts.addUser(tel, "pw123456", "小桃", 2);
        LoginActivity login = loginScreen();
        click(login, R.id.login_phone);
        click(login, R.id.btn_get_code);
        assertEquals("请输入手机号码", AppHost.toast());

        type(login, R.id.edt_phone, tel);
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        ((CheckBox) login.findViewById(R.id.chk_agreement)).setChecked(true);
        type(login, R.id.edt_code, "000000".equals(server.accounts.lastSmsCode(tel)) ? "111111" : "000000");
        click(login, R.id.btn_send_code);
        waitForToast("验证码错误");

        user.frozen = true;
        org.robolectric.shadows.ShadowToast.reset();
        click(login, R.id.btn_get_code);
        waitForToast("验证码已发送");
        type(login, R.id.edt_code, server.accounts.lastSmsCode(tel));
        click(login, R.id.btn_send_code);
        waitFor(() -> AppHost.visibleTexts(login).contains("你的帐号已经冻结!如需申诉,请联系客服"));
    }

    /** Registration by SMS code opens profile completion with a new account. */
    @Test
    public void register() {
        LoginActivity login = loginScreen();
        click(login, R.id.login_phone);
        click(login, R.id.txt_register);
        LoginFragment2 register = fragment(login, "fragment_regist");
        assertNotNull(register);
        type(login, R.id.register_phone_et, tel);
        click(login, R.id.btn_send_code);
        waitForToast("验证码已发送");
        type(login, R.id.register_code_et, server.accounts.lastSmsCode(tel));
        ((CheckBox) login.findViewById(R.id.remember_password_checkbox)).setChecked(true);
        click(login, R.id.btn_to_login);
        assertEquals(JushPerfectActivity.class, nextScreen(login).getClass());
        assertEquals(Accounts.STATUS_PROFILE, server.accounts.byTel(tel).status);
    }

    /** Registration error: a registered phone is refused. */
    @Test
    public void registerTakenPhone() {
        server.accounts.addUser(tel, "pw123456", "小桃", 2);
        LoginActivity login = loginScreen();
        click(login, R.id.login_phone);
        click(login, R.id.txt_register);
        type(login, R.id.register_phone_et, tel);
        click(login, R.id.btn_send_code);
        waitForToast("验证码已发送");
        type(login, R.id.register_code_et, server.accounts.lastSmsCode(tel));
        ((CheckBox) login.findViewById(R.id.remember_password_checkbox)).setChecked(true);
        click(login, R.id.btn_to_login);
        waitForToast("手机号码已注册");
    }

    private JushPerfectActivity profileForm(Accounts.User user) throws Exception {
        String token = (String) server.accounts.login(user).get("aqsToken");
        UserManager.getInstance().saveLoginToken(token);
        UserManager.getInstance().getUserInfo().setId(user.id);
        return org.robolectric.Robolectric.buildActivity(JushPerfectActivity.class).setup().get();
    }

    /** A man completes his profile and enters the main screen. */
    @Test
    public void profileCompletionMan() throws Exception {
        Accounts.User user = server.accounts.addUser(tel, null, null, 0);
        user.status = Accounts.STATUS_PROFILE;
        JushPerfectActivity form = profileForm(user);
        String token = UserManager.getInstance().getLoginToken();
        type(form, R.id.nickname_input, "阿木");
        form.birthday = "1990-01-02 00:00:00";
        form.maleCheckBox.setChecked(true);
        click(form, R.id.submit_text);
        click(form.getSupportFragmentManager().findFragmentByTag("dialog_perfect_look").getView().findViewById(R.id.tv_confirm));
        assertEquals(MainActivity.class, nextScreen(form).getClass());
        assertEquals("阿木", user.nickName);
        assertEquals(1, user.gender);
        assertEquals(Accounts.STATUS_NORMAL, user.status);
        assertEquals(token, UserManager.getInstance().getLoginToken());
    }

    /** A woman in a face-list city must give a WeChat id and take a face photo; without a camera she gets the failure page. */
    @Test
    public void profileCompletionWomanFaceCity() throws Exception {
        Accounts.User user = server.accounts.addUser(tel, null, null, 0);
        user.status = Accounts.STATUS_PROFILE;
        server.accounts.faceCities.add(1010301);
        UserManager.getInstance().getFeatureConfig().setAddress("北京市朝阳区");
        JushPerfectActivity form = profileForm(user);
        type(form, R.id.nickname_input, "小雪");
        form.birthday = "1996-05-06 00:00:00";
        form.femaleCheckBox.setChecked(true);
        click(form, R.id.submit_text);
        assertEquals("需填写微信账号,我们会保护你的账号隐私", AppHost.toast());
        type(form, R.id.wechat_input, "xue_wx");
        click(form, R.id.submit_text);
        click(form.getSupportFragmentManager().findFragmentByTag("dialog_perfect_look").getView().findViewById(R.id.tv_confirm));
        Activity face = nextScreen(form);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(face, R.id.btn_open_camera);
        Activity camera = AppHost.next(face);
        assertEquals(PerfectFaceFailActivity.class, AppHost.next(camera).getClass());
        assertEquals(Accounts.STATUS_PROFILE, user.status);
    }

    /** Forgot password: SMS type 2, new password, then back to login. */
    @Test
    public void forgotPassword() {
        Accounts.User user = server.accounts.addUser(tel, "old12345", "小桃", 2);
        LoginActivity login = loginScreen();
        click(login, R.id.login_phone);
        click(login, R.id.password_button);
        assertNotNull(fragment(login, "fragment_perfect_reset"));
        type(login, R.id.phone, tel);
        click(login, R.id.countdown);
        waitForToast("验证码已发送");
        type(login, R.id.code, server.accounts.lastSmsCode(tel));
        type(login, R.id.password, "new12345");
        click(login, R.id.confirm);
        waitFor(() -> AppHost.visibleTexts(login).contains("密码修改成功，请重新登录"));
        assertEquals("new12345", user.password);
        AppHost.clickText(login, "现在登录");
        assertNotNull(fragment(login, "fragment_login"));
    }

    /** One-click login is unavailable without a SIM, so the phone login opens. */
    @Test
    public void oneClickFallsBackToPhoneLogin() {
        LoginActivity login = loginScreen();
        click(login, R.id.login_one_key);
        assertNotNull(fragment(login, "fragment_new_log"));
    }

    /**
     * WeChat without the app installed says so; WeChat's answer for a new user asks to bind a
     * phone, for a bound account it signs in to the main screen.
     */
    @Test
    public void wechatLogin() {
        LoginActivity login = loginScreen();
        click(login, R.id.login_wechat);
        assertEquals("你没有安装微信,需要安装微信才可以操作", AppHost.toast());
        wechatAnswers("wx-" + tel);
        waitFor(() -> fragment(login, "fragment_bind_phone") != null);
        PhoneVerifyFragment bind = fragment(login, "fragment_bind_phone");
        assertTrue(bind.isAdded());

        server.accounts.addUser(tel, "pw123456", "小桃", 2).wxOpenId = "wx_wx-" + tel;
        wechatAnswers("wx-" + tel);
        assertEquals(MainActivity.class, nextScreen(login).getClass());
    }

    /** The WeChat app's answer to an auth request, handed to the app's WeChat entry screen as WeChat sends it. */
    private static void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = extras;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    /** The IM account logged in on another device logs out and opens login with the kick-out dialog. */
    @Test
    public void kickedOut() throws Exception {
        Accounts.User user = server.accounts.addUser(tel, "pw123456", "小桃", 2);
        String token = (String) server.accounts.login(user).get("aqsToken");
        SystemPrefs.saveToken(RuntimeEnvironment.getApplication(), token);
        Activity welcome = org.robolectric.Robolectric.buildActivity(WelcomActivity.class).setup().get();
        MainActivity main = (MainActivity) nextScreen(welcome);
        NIMClient.getService(AuthService.class).loginElsewhere(user.nimAccid);
        LoginActivity login = (LoginActivity) nextScreen(main);
        assertTrue(login.kickOutDialog.isShowing());
        assertEquals("", SystemPrefs.getToken(login));
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().getLoginToken()));
    }

    /** After the registration screen's view is rebuilt, as on a return from the back stack, a code can still be sent. */
    @Test
    public void registerCodeAfterViewRebuilt() {
        LoginActivity login = loginScreen();
        click(login, R.id.login_phone);
        click(login, R.id.txt_register);
        LoginFragment2 register = fragment(login, "fragment_regist");
        login.getSupportFragmentManager().beginTransaction().detach(register).commitNow();
        login.getSupportFragmentManager().beginTransaction().attach(register).commitNow();
        type(login, R.id.register_phone_et, tel);
        click(login, R.id.btn_send_code);
        waitForToast("验证码已发送");
    }
}
