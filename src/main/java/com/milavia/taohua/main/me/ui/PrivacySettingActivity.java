/*
 * Shows four privacy switches whose checked state means hide; they are filled from the cached
 * UserInfo and saved to the server one switch at a time. Each flip builds an AuthSettingParam with
 * only the matching show flag set, inverted from the switch, and sends it through
 * modifyPrivacySettings. On a 200 reply the flags that were set are copied into the cached
 * UserInfo. On any failure, including being offline or having no token, loadSettings re-reads the
 * cache so the switches return to the last saved state. The loading flag stops those resets from
 * being sent again.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.milavia.taohua.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.UserInfo;
import app.client.core.bean.AuthSettingParam;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public ImageView backButton;
    public Switch hideInParkSwitch;
    public Switch hideDistanceSwitch;
    public Switch hideOnlineTimeSwitch;
    public Switch hideWechatSwitch;

    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;

    // Set while the switches are filled from the user info, so their listeners send nothing
    public boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadSettings();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        // The hide fields are bound to the showXxx view ids; the inversion between the two
        // meanings happens in loadSettings and onCheckedChanged.
        hideInParkSwitch = findViewById(R.id.showInParkSwitch);
        hideDistanceSwitch = findViewById(R.id.showDistanceSwitch);
        hideOnlineTimeSwitch = findViewById(R.id.showOnlineTimeSwitch);
        hideWechatSwitch = findViewById(R.id.showWechatSwitch);

        backButton.setOnClickListener(this);
        hideInParkSwitch.setOnCheckedChangeListener(this);
        hideDistanceSwitch.setOnCheckedChangeListener(this);
        hideOnlineTimeSwitch.setOnCheckedChangeListener(this);
        hideWechatSwitch.setOnCheckedChangeListener(this);

        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
    }

    // A checked switch means the item is hidden, so the values are inverted
    public final void loadSettings() {
        // With no cached user nothing is set, and the switches keep the states from the layout.
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // setChecked fires onCheckedChanged when the state changes, so the flag is raised
            // around the four calls and lowered right after. This runs synchronously, so no real
            // user change is blocked.
            loading = true;

            hideInParkSwitch.setChecked(!userInfo.isShowInPark());
            hideDistanceSwitch.setChecked(!userInfo.isShowDistance());
            hideOnlineTimeSwitch.setChecked(!userInfo.isShowOnlineTime());
            hideWechatSwitch.setChecked(!userInfo.isShowWechat());

            loading = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (loading) {
            return;
        }

        // Only one field is assigned per change and the others stay null, which lets the reply
        // handler tell which cached flag to update. For example, unchecking hideDistanceSwitch
        // sets showDistance = true.
        final AuthSettingParam settings = new AuthSettingParam();
        switch (buttonView.getId()) {
            case R.id.showInParkSwitch:
                settings.showInPark = !isChecked;
                break;
            case R.id.showDistanceSwitch:
                settings.showDistance = !isChecked;
                break;
            case R.id.showOnlineTimeSwitch:
                settings.showOnlineTime = !isChecked;
                break;
            case R.id.showWechatSwitch:
                settings.showWechat = !isChecked;
                break;
        }

        saveSettings(settings);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    /**
     * Re-reading the cache before reporting a failure flips the changed switch back. That
     * setChecked differs from the current state and would fire the listener again, which the
     * loading flag in loadSettings suppresses.
     */
    public final void saveSettings(final AuthSettingParam settings) {
        LogUtils.debug(pageName, "sendModifyAlbumPrivacySettingRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadSettings();
            ToastUtil.showToastRes(R.string.network_not_connected);
            return;
        }

        final String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            loadSettings();
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.modifyPrivacySettings(token, settings).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (result.code) {
                    case 200:
                        // Each non-null field is written into the cached UserInfo, so a later
                        // loadSettings, here or on the next visit, shows the saved value.
                        if (settings.showInPark != null) {
                            UserManager.getInstance().getUserInfo().setShowInPark(settings.showInPark);
                        }

                        if (settings.showDistance != null) {
                            UserManager.getInstance().getUserInfo().setShowDistance(settings.showDistance);
                        }

                        if (settings.showOnlineTime != null) {
                            UserManager.getInstance().getUserInfo().setShowOnlineTime(settings.showOnlineTime);
                        }

                        if (settings.showWechat != null) {
                            UserManager.getInstance().getUserInfo().setShowWechat(settings.showWechat);
                        }

                        ToastUtil.showToastRes(R.string.modify_success);
                        break;
                    case 4000302:
                    case 4000353:
                        loadSettings();
                        showLogoutDialog();
                        break;
                    default:
                        loadSettings();
                        ToastUtil.showToast(result.message);
                        break;
                }
            }
        });
    }

    /**
     * A null activity is ignored instead of starting the page.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, PrivacySettingActivity.class));
    }
}
