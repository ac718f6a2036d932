/*
 * Settings screen whose rows all route through one onClick handler. initViews binds the views and
 * creates the ApiRepository and loading dialog. Each onResume then runs refreshInfo to show the
 * phone number, cache size, resume-album count, version and the pattern row. Most rows open other
 * screens or dialogs. Clearing the cache happens locally. Logout and restoring fired videos call
 * the server through the view model, observed on this activity's lifecycle. The logout response
 * always wipes the local session and sends the user to the login screen.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.login.ui.LoginActivity;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.net.bean.RandomHolder;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.chat.message.AccountManager;
import app.config.AppConfig;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.AuthPromptDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.ResumeAlbumTipDialog;
import app.bank.bean.ApiRepository;
import app.util.CacheUtils;
import app.util.NetworkUtils;
import app.util.ResourceUtil;
import app.util.SystemPrefs;
import app.util.ToastUtil;
import app.util.LogUtils;

/**
 *  设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView privacySettingItem, telText, cacheSizeText, clearCacheItem;
    private TextView agreementItem, privacyPolicyItem, patternSettingItem;
    private TextView logoutItem, newMessageItem, modifyPasswordItem, authCancelItem;
    private TextView versionText, firedAlbumCountText, resumeAlbumItem, blackListItem;
    private RelativeLayout patternContainer;

    private LoadingDialog loadingDialog;

    public SettingActivity() {
    }

    @Override
    public int getLayoutId() {
        return 2131492952;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.privacy_setting_item: // 隐私设置
                PrivacySettingActivity.start(this);
                break;
            case R.id.clear_cache_item: // 清除缓存
                CacheUtils.clearCache(this);
                // The label is set directly to "0KB" rather than measured again. refreshInfo hides
                // the row for exactly this literal, so the two places must keep the same text.
                cacheSizeText.setText("0KB");
                clearCacheItem.setVisibility(View.GONE);
                ToastUtil.showToastRes(2131886253);
                break;
            case R.id.agreement_item: // 用户协议
                // Opens the fixed user-agreement page inside WebActivity.
                WebActivity.start(this, "https://www.site.example/agreement.html");
                break;
            case R.id.privacy_policy_item: // 隐私政策
                WebActivity.start(this, "https://www.site.example/privacy.html");
                break;
            case R.id.pattern_setting_item: // 手势密码设置
                // Passing true starts the pattern screen in set mode: its back button is visible,
                // and drawing a matching pattern offers to remove it.
                UnlockPatternSettingActivity.start(this, true);
                break;
            case R.id.logout_item: // 退出登录
                sendLogoutRequest();
                break;
            case R.id.new_message_item: // 新消息通知
                NewMessageNotificationActivity.start(this);
                break;
            case R.id.modify_password_item: // 修改密码
                ModifyPasswordActivity.start(this);
                break;
            case R.id.auth_cancel_item: // 注销
                // The cancel-account prompt is shown with no listener attached here, so the dialog
                // handles its own outcome.
                AuthPromptDialog cancelDialog = new AuthPromptDialog();
                cancelDialog.show(getSupportFragmentManager(), "authCancelDialog");
                break;
            case R.id.resume_album_item: // 恢复已阅后焚视频
                ResumeAlbumTipDialog tipDialog = new ResumeAlbumTipDialog();
                // The server request runs only after the user confirms in the tip dialog.
                tipDialog.setOnConfirmListener(new ResumeAlbumTipDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        cleanFiredRequest();
                    }
                });
                tipDialog.show(getSupportFragmentManager(), "ResumeAlbumTipDialog");
                break;
            case R.id.black_list_item: // 黑名单
                BlackListActivity.start(this);
                break;
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        privacySettingItem = findViewById(R.id.privacy_setting_item);
        telText = findViewById(R.id.tel_text);
        cacheSizeText = findViewById(R.id.cache_size_text);
        clearCacheItem = findViewById(R.id.clear_cache_item);
        agreementItem = findViewById(R.id.agreement_item);
        privacyPolicyItem = findViewById(R.id.privacy_policy_item);
        patternSettingItem = findViewById(R.id.pattern_setting_item);
        logoutItem = findViewById(R.id.logout_item);
        newMessageItem = findViewById(R.id.new_message_item);
        modifyPasswordItem = findViewById(R.id.modify_password_item);
        authCancelItem = findViewById(R.id.auth_cancel_item);
        versionText = findViewById(R.id.version_text);
        firedAlbumCountText = findViewById(R.id.fired_album_count_text);
        resumeAlbumItem = findViewById(R.id.resume_album_item);
        patternContainer = findViewById(R.id.pattern_container);
        blackListItem = findViewById(R.id.black_list_item);

        backButton.setOnClickListener(this);
        privacySettingItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);
        patternSettingItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        newMessageItem.setOnClickListener(this);
        modifyPasswordItem.setOnClickListener(this);
        authCancelItem.setOnClickListener(this);
        resumeAlbumItem.setOnClickListener(this);
        blackListItem.setOnClickListener(this);

        // Assigns the viewModel field declared after this method. It must be set before onClick
        // can reach sendLogoutRequest or cleanFiredRequest.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        loadingDialog = new LoadingDialog(this);
    }

    private ApiRepository viewModel;

    /**
     * 退出登录
     */
    private void sendLogoutRequest() {
        LogUtils.debug(pageName, "sendLogoutRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (null != loadingDialog) {
            loadingDialog.show();
        }
        RandomHolder entity = new RandomHolder();
        // onChanged does the same cleanup for every response code, so the user is logged out
        // locally even when the server call fails.
        viewModel.logout(token, entity).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                // The chat account, cached user info, saved login token and stored preference
                // token are all cleared, and the app-wide network flag is set to false, before the
                // login screen opens.
                AccountManager.getInstance().logout();
                UserManager.getInstance().getUserInfo().clean();
                UserManager.getInstance().saveLoginToken(null);
                SystemPrefs.saveToken(SettingActivity.this, "");
                AppConfig.getInstance().setNetworkAvailable(false);
                boolean kickout = false;
                // kickout is false, so the login screen is opened as an ordinary logout rather
                // than a forced one.
                LoginActivity.startWithKickOut(SettingActivity.this, kickout);
                finish();
            }
        });

    }

    public final void refreshInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The phone number is filled only when user info exists.
        if (userInfo != null) {
            telText.setText(userInfo.getTel());
        }

        // If getCacheSize throws, neither the cache label nor the clear row changes, and the
        // exception is only printed.
        String cacheString = "0KB";
        try {
            cacheString = CacheUtils.getCacheSize(this);
            cacheSizeText.setText(cacheString);
            // The clear row is hidden exactly when the measured size text is "0KB", the same
            // literal written after clearing.
            clearCacheItem.setVisibility("0KB".equals(cacheString) ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A positive count is formatted into a string resource. A count of zero or below hides the
        // text.
        if (userInfo.getFiredAlbumCount() > 0) {
            String firedAlbumTip = String.format(ResourceUtil.getStringRes(2131886549),userInfo.getFiredAlbumCount());
            firedAlbumCountText.setText(firedAlbumTip);
        } else {
            firedAlbumCountText.setVisibility(View.GONE);
        }

        // The version label is a fixed string, not read from the package.
        versionText.setText("1.6.2");

        // The pattern-lock row is shown only when AppConfig reports isCacheEnabled.
        if (AppConfig.getInstance().isCacheEnabled()) {
            patternContainer.setVisibility(View.VISIBLE);
        } else {
            patternContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复已阅后焚视频
     */
    public final void cleanFiredRequest() {
        LogUtils.debug(pageName, "sendCleanFiredRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }
        String token= UserManager.getInstance().getLoginToken();
        // An empty token opens the logout dialog instead of sending a request.
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.show();
        }
        // The request body is a new, unfilled ResultFlag.
        ResultFlag parm = new ResultFlag();

        viewModel.cleanFired(token, parm).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                int code = responseWrapper.code;
                if (code == 200) {
                    // On success the count text is hidden, while the count held in the user info
                    // is not changed here.
                    firedAlbumCountText.setVisibility(View.GONE);
                    ToastUtil.showToastRes(2131886280);
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(responseWrapper.message);
                }
            }
        });
    }

    /**
     * A null activity is ignored. No extras are passed.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

}
