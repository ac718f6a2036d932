package com.milavia.taohua.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.milavia.taohua.main.ui.MainActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.auth.request.AutoLoginRequest;
import app.chat.message.AccountManager;
import app.config.UserManager;
import app.login.net.LoginApi;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.net.bean.UserInfo;
import app.support.PushHandler;
import app.ui.base.SessionActivity;
import app.util.SystemPrefs;

import java.util.Map;

/**
 * Launcher. Without a saved login it opens login. With one, the server checks the saved token
 * (user/check) and the account is routed as after a login; a rejected token is forgotten, and
 * any failure opens login.
 */
public class WelcomActivity extends SessionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String token = SystemPrefs.getToken(this);
        if (TextUtils.isEmpty(token)) {
            openLogin();
            return;
        }
        AutoLoginRequest request = new AutoLoginRequest();
        request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        request.setType(1);
        NetworkClients.getLiveDataRetrofit().create(LoginApi.class).checkUser(token, request)
                .observe(this, new Observer<ResponseWrapper<UserInfo>>() {
                    @Override
                    public void onChanged(ResponseWrapper<UserInfo> response) {
                        if (response.getCode() != 200 || response.getData() == null) {
                            // Only a token the server rejects is forgotten; after a network or
                            // server failure the next start tries it again.
                            if (response.getCode() == 4000302 || response.getCode() == 4000353) {
                                SystemPrefs.saveToken(WelcomActivity.this, null);
                            }
                            openLogin();
                            return;
                        }
                        UserInfo user = response.getData();
                        UserManager.getInstance().getUserInfo().copy(user);
                        UserManager.getInstance().saveLoginToken(user.getAqsToken());
                        UserManager.getInstance().setAvatarUrl(user.getThumHeadImg());
                        if (user.getStatus() == 20) {
                            open(JushInviteActivity.class);
                        } else if (user.getStatus() == 10) {
                            open(JushPerfectActivity.class);
                        } else {
                            SystemPrefs.saveToken(WelcomActivity.this, user.getAqsToken());
                            if (!TextUtils.isEmpty(user.getNimAccid()) && !TextUtils.isEmpty(user.getNimToken())) {
                                AccountManager.getInstance().login(new LoginInfo(user.getNimAccid(), user.getNimToken()), true);
                            }
                            open(MainActivity.class);
                            // a tapped push (PushMessageHandler) opens its chat over the main screen
                            new PushHandler(WelcomActivity.this).handlePushMessage((Map<String, String>) getIntent().getSerializableExtra("PAYLOAD_KEY"));
                        }
                    }
                });
    }

    private void openLogin() {
        open(LoginActivity.class);
    }

    private void open(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
