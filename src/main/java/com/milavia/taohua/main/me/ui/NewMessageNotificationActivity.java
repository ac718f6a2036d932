/*
 * Shows and edits the user's message notification preferences as a page of switches kept in step
 * with the server. On create, rows are shown or hidden by the cached user's gender, and then the
 * current settings are fetched with the login token. The reply fills every switch while the
 * loading flag stops onCheckedChanged from sending those values back. After that, each switch the
 * user flips builds a MessageSettingParam with only that switch's field set and posts it through
 * saveNotificationSettings. The voice and shock values are also copied into shared preferences
 * under NIM_RING_KEY and NIM_VIBRATE_KEY, both on load and on each flip.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.milavia.taohua.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.PrivacySettings;
import app.client.core.bean.MessageSettingParam;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.net.bean.UserInfo;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefUtil;
import app.util.ToastUtil;

public class NewMessageNotificationActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public LoadingDialog loadingDialog;

    public ImageView backButton;

    public RelativeLayout maleRow;
    public RelativeLayout femaleRowOne;
    public RelativeLayout femaleRowTwo;
    public RelativeLayout femaleRowThree;
    public RelativeLayout femaleRowFour;
    public Switch chatSwitch;
    public Switch radioEnrollSwitch;
    public Switch newPraiseSwitch;
    public Switch newCommentSwitch;
    public Switch newRadioSwitch;
    public Switch passedOwnRequestSwitch;
    public Switch lookOwnPageSwitch;
    public Switch lookOwnWechatSwitch;
    public Switch lookOwnRedPhotoSwitch;
    public Switch toOwnWechatSwitch;
    public Switch voiceSwitch;
    public Switch shockSwitch;

    /**
     * Obtained from ViewModelProvider, so the same instance is handed back after a configuration
     * change while this activity's scope lives; both the fetch and the save go through it.
     */
    public ApiRepository viewModel;

    // Set while the switches are filled from the server, so their listeners send nothing
    public boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_message_notification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first: updateLayoutByGender and the fetch it triggers use the views,
        // dialog and viewModel that initViews assigns.
        initViews();
        updateLayoutByGender();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        backButton = findViewById(R.id.back_button);
        maleRow = findViewById(R.id.male_row);
        femaleRowOne = findViewById(R.id.female_row_one);
        femaleRowTwo = findViewById(R.id.female_row_two);
        femaleRowThree = findViewById(R.id.female_row_three);
        femaleRowFour = findViewById(R.id.female_row_four);
        chatSwitch = findViewById(R.id.chatSwitch);
        radioEnrollSwitch = findViewById(R.id.radioEnrollSwitch);
        newPraiseSwitch = findViewById(R.id.newPraiseSwitch);
        newCommentSwitch = findViewById(R.id.newCommentSwitch);
        newRadioSwitch = findViewById(R.id.newRadioSwitch);
        passedOwnRequestSwitch = findViewById(R.id.passedOwnRequestSwitch);
        lookOwnPageSwitch = findViewById(R.id.lookOwnPageSwitch);
        lookOwnWechatSwitch = findViewById(R.id.lookOwnWechatSwitch);
        lookOwnRedPhotoSwitch = findViewById(R.id.lookOwnRedPhotoSwitch);
        toOwnWechatSwitch = findViewById(R.id.toOwnWechatSwitch);
        voiceSwitch = findViewById(R.id.voiceSwitch);
        shockSwitch = findViewById(R.id.shockSwitch);

        // Listeners are attached before any data arrives, which is why the loading flag is needed
        // to tell server-driven changes from user taps.
        backButton.setOnClickListener(this);
        chatSwitch.setOnCheckedChangeListener(this);
        radioEnrollSwitch.setOnCheckedChangeListener(this);
        newPraiseSwitch.setOnCheckedChangeListener(this);
        newCommentSwitch.setOnCheckedChangeListener(this);
        newRadioSwitch.setOnCheckedChangeListener(this);
        passedOwnRequestSwitch.setOnCheckedChangeListener(this);
        lookOwnPageSwitch.setOnCheckedChangeListener(this);
        lookOwnWechatSwitch.setOnCheckedChangeListener(this);
        lookOwnRedPhotoSwitch.setOnCheckedChangeListener(this);
        toOwnWechatSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        shockSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Gender 1 shows maleRow and hides the four female rows, and gender 2 does the reverse. Any
     * other value, or no cached user, leaves the visibility from the layout. The settings fetch
     * runs in every case as the last step.
     */
    public final void updateLayoutByGender() {
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.getGender() == 1) {
                maleRow.setVisibility(View.VISIBLE);
                femaleRowOne.setVisibility(View.GONE);
                femaleRowTwo.setVisibility(View.GONE);
                femaleRowThree.setVisibility(View.GONE);
                femaleRowFour.setVisibility(View.GONE);
            } else if (userInfo.getGender() == 2) {
                maleRow.setVisibility(View.GONE);
                femaleRowOne.setVisibility(View.VISIBLE);
                femaleRowTwo.setVisibility(View.VISIBLE);
                femaleRowThree.setVisibility(View.VISIBLE);
                femaleRowFour.setVisibility(View.VISIBLE);
            }
        }

        loadNotificationSettings();
    }

    /**
     * Returns early with a toast when offline, and opens the logout dialog when no token is
     * stored. Otherwise it shows the loading dialog and observes selectMessages with this activity
     * as lifecycle owner, so the reply is handled only while the page is active.
     */
    public final void loadNotificationSettings() {
        LogUtils.debug(pageName, "sendMessageNotificationRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_not_connected);
            return;
        }

        // Raised before any switch is touched so the setChecked calls in the reply do not trigger
        // onCheckedChanged and post each value straight back to the server.
        loading = true;

        final String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.selectMessages(token).observe(this, new Observer<ResponseWrapper<PrivacySettings>>() {
            @Override
            public void onChanged(ResponseWrapper<PrivacySettings> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Code 200 fills the page; 4000302 and 4000353 both lead to the logout dialog; any
                // other code shows the server's message text.
                switch (result.code) {
                    case 200:
                        if (result.data != null) {
                            chatSwitch.setChecked(result.data.chat);
                            radioEnrollSwitch.setChecked(result.data.radioEnroll);
                            newPraiseSwitch.setChecked(result.data.newPraise);
                            newCommentSwitch.setChecked(result.data.newComment);
                            newRadioSwitch.setChecked(result.data.newRadio);
                            passedOwnRequestSwitch.setChecked(result.data.passedOwnRequest);
                            lookOwnPageSwitch.setChecked(result.data.lookOwnPage);
                            lookOwnWechatSwitch.setChecked(result.data.lookOwnWechat);
                            lookOwnRedPhotoSwitch.setChecked(result.data.lookOwnRedPhoto);
                            toOwnWechatSwitch.setChecked(result.data.toOwnWechat);
                            voiceSwitch.setChecked(result.data.voice);
                            shockSwitch.setChecked(result.data.shock);

                            // Writes the fetched voice and shock flags to the same local keys that
                            // onCheckedChanged writes, so both paths keep them matching the
                            // switches.
                            SharedPrefUtil.putBoolean(NewMessageNotificationActivity.this, "NIM_RING_KEY", result.data.voice);
                            SharedPrefUtil.putBoolean(NewMessageNotificationActivity.this, "NIM_VIBRATE_KEY", result.data.shock);
                        }

                        // Cleared here, after the switches have been filled, which lets later user
                        // changes be sent again.
                        loading = false;
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(result.message);
                        break;
                }
            }
        });
    }

    /**
     * Posts a single setting change after the same offline and token checks as the fetch. A 200
     * reply needs no further work because the switch already shows the new state; other codes open
     * the logout dialog or show the server message.
     */
    public final void saveNotificationSettings(final MessageSettingParam settings) {
        LogUtils.debug(pageName, "sendMessageNotificationRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_not_connected);
            return;
        }

        final String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.updateMessageSetting(token, settings).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (result.code) {
                    case 200:
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(result.message);
                        break;
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While a fetch is filling the switches, the changes come from code rather than the user
        // and are not sent.
        if (loading) {
            return;
        }

        // A fresh param per change, with only the field for the flipped switch assigned, 1 for on
        // and 0 for off. For example, turning newCommentSwitch off sets newComment = 0, and every
        // other field keeps MessageSettingParam's defaults.
        MessageSettingParam settings = new MessageSettingParam();
        switch (buttonView.getId()) {
            case R.id.chatSwitch:
                settings.chat = isChecked ? 1 : 0;
                break;
            case R.id.radioEnrollSwitch:
                settings.radioEnroll = isChecked ? 1 : 0;
                break;
            case R.id.newPraiseSwitch:
                settings.newPraise = isChecked ? 1 : 0;
                break;
            case R.id.newCommentSwitch:
                settings.newComment = isChecked ? 1 : 0;
                break;
            case R.id.newRadioSwitch:
                settings.newRadio = isChecked ? 1 : 0;
                break;
            case R.id.passedOwnRequestSwitch:
                settings.passedOwnRequest = isChecked ? 1 : 0;
                break;
            case R.id.lookOwnPageSwitch:
                settings.lookOwnPage = isChecked ? 1 : 0;
                break;
            case R.id.lookOwnWechatSwitch:
                settings.lookOwnWechat = isChecked ? 1 : 0;
                break;
            case R.id.lookOwnRedPhotoSwitch:
                settings.lookOwnRedPhoto = isChecked ? 1 : 0;
                break;
            case R.id.toOwnWechatSwitch:
                settings.toOwnWechat = isChecked ? 1 : 0;
                break;
            case R.id.voiceSwitch:
                settings.voice = isChecked ? 1 : 0;
                // The local ring and vibrate flags are written at once, before the server answers
                // the save.
                SharedPrefUtil.putBoolean(this, "NIM_RING_KEY", isChecked);
                break;
            case R.id.shockSwitch:
                settings.shock = isChecked ? 1 : 0;
                SharedPrefUtil.putBoolean(this, "NIM_VIBRATE_KEY", isChecked);
                break;
        }

        saveNotificationSettings(settings);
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
     * A null activity is ignored instead of starting the page.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, NewMessageNotificationActivity.class));
    }
}
