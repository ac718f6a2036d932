/*
 * Shows the signed-in user's identity page: avatar, nickname, face-auth state and, for gender 2
 * users, goddess certification status. onCreate binds the views, then loadData sends two
 * independent requests. The user check request fills user, refreshes the views and updates the
 * UserManager cache. The goddess status request runs only when the cached user's gender is 2 and
 * stores certificationStatus. The click handlers read these two fields to choose between the
 * face-update and first-verification screens, or between an explanatory dialog, a toast and the
 * certification screen.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.CircleBorderImageView;

import app.net.bean.AuditResult;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.bank.bean.ApiRepository;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.auth.request.AutoLoginRequest;
import app.login.net.LoginApi;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

public class RealIdentityNewActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton, levelIcon, goddessBadge;
    public TextView nicknameText, certifyButton, statusButton, faceAuthText, auditStatusText, genderOnlyLabel, lowerInfoText;
    public CircleBorderImageView avatarImage;
    public LinearLayout lowerLayoutOne, lowerLayoutTwo, goddessLayout;
    public RelativeLayout infoLayout;

    public LoadingDialog loadingDialog;
    /**
     * Obtained through ViewModelProvider, so the same instance is kept for this activity across
     * configuration changes.
     */
    public ApiRepository viewModel;
    /**
     * Null until requestUserDetail gets a 200 reply; both certification clicks do nothing while it
     * is null.
     */
    public UserInfo user;
    /**
     * Status from the last successful goddess status reply. It stays 0 if no reply arrives, and
     * the click handler treats 0 like any unknown value and opens GoddessCertificationActivity.
     */
    public int certificationStatus;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealIdentityNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_identify_new;
    }

    private void initViews() {
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        loadingDialog = new LoadingDialog(this);

        backButton = findViewById(R.id.back_bt);
        levelIcon = findViewById(R.id.iv_level);
        nicknameText = findViewById(R.id.nickname_tv);
        avatarImage = findViewById(R.id.head_riv);
        statusButton = findViewById(R.id.goddess_certification_tv);
        certifyButton = findViewById(R.id.certify_btn);
        faceAuthText = findViewById(R.id.info_tv);
        auditStatusText = findViewById(R.id.audit_status_tv);
        infoLayout = findViewById(R.id.info_rl);
        genderOnlyLabel = findViewById(R.id.tv_info);
        lowerLayoutOne = findViewById(R.id.ll_bottom1);
        lowerLayoutTwo = findViewById(R.id.ll_bottom2);
        goddessLayout = findViewById(R.id.goddess_ll);
        lowerInfoText = findViewById(R.id.tv_info2);
        goddessBadge = findViewById(R.id.iv_goddess);

        backButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        certifyButton.setOnClickListener(this);
    }

    /**
     * The gender check reads the cached UserInfo from before this request's reply. Both requests
     * show and dismiss the same loadingDialog, so whichever reply arrives first dismisses it.
     */
    public final void loadData() {
        requestUserDetail();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getGender() == 2) {
            requestGoddessAuthStatus();
        }
    }

    /**
     * Checks the network, then the cached user, then the token. An empty token shows the logout
     * dialog and sends no request.
     */
    public final void requestGoddessAuthStatus() {
        LogUtils.debug(pageName, "sendGoddessAuthStatusRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_disabled);
            return;
        }
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();

        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        ResultFlag flag = new ResultFlag();
        viewModel.getGoddessApplyStatus(aqsToken, flag).observe(this, new Observer<ResponseWrapper<AuditResult>>() {
            @Override
            public void onChanged(ResponseWrapper<AuditResult> requestWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A 200 reply with data updates both status labels; 4000302 and 4000353 show the
                // logout dialog; any other code toasts the server message.
                switch (requestWrapper.code) {
                    case 200:
                        // A 200 reply with null data leaves the labels and certificationStatus
                        // unchanged.
                        if (requestWrapper.data == null) {
                            return;
                        }
                        certificationStatus = requestWrapper.data.status;
                        // Example: status 1 puts the in-review text on both labels and 2 puts the
                        // certified text. Any other value, such as 0 or 3, puts the prompt text on
                        // the button and the not-certified text on the audit label.
                        switch (certificationStatus) {
                            case 1: {
                                statusButton.setText("审核中");
                                auditStatusText.setText("审核中");
                                break;
                            }
                            case 2: {
                                statusButton.setText("已认证");
                                auditStatusText.setText("已认证");
                                break;
                            }
                            default:
                                statusButton.setText("立即认证");
                                auditStatusText.setText("未认证");
                                break;
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(requestWrapper.message);
                        break;
                }
            }
        });
    }

    /**
     * Sends AutoLoginRequest with type 2 to user/check and takes UserInfo back. Here only 4000302
     * shows the logout dialog, while 4000353 falls through to the toast.
     */
    public final void requestUserDetail() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_disabled);
            return;
        }
        LogUtils.debug(pageName, "sendUserDetailRequest()......");
        // Unlike requestGoddessAuthStatus, this method does not check for a cached UserInfo before
        // reading the token.
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The body carries the feature config and device info from UserManager, with type 2.
        AutoLoginRequest request = new AutoLoginRequest();
        request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        request.setType(2);

        NetworkClients.getLiveDataRetrofit().create(LoginApi.class)
                .checkUser(aqsToken, request)
                .observe(this, new Observer<ResponseWrapper<UserInfo>>() {
                    @Override
                    public void onChanged(ResponseWrapper<UserInfo> requestWrapper) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (requestWrapper.code) {
                            case 200:
                                // The field, the views and the UserManager cache are all set from
                                // this same reply.
                                user = requestWrapper.data;
                                updateUserInfo(requestWrapper.data);
                                // 刷新用户实时数据
                                UserManager.getInstance().setUserInfo(requestWrapper.data);
                                break;
                            case 4000302:
                                showLogoutDialog();
                                break;
                            default:
                                ToastUtil.showToast(requestWrapper.message);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                // Back simply closes the page; this screen has no steps to unwind.
                finish();
                break;
            case R.id.certify_btn:
                // user is set by a 200 reply to requestUserDetail. Until then the tap does nothing.
                if (user == null) {
                    break;
                }
                if (user.isFaceAuth()) { // 已经实名过了
                    IdentityChangeFaceActivity.launch(this);
                } else {
                    IdentityRealActivity.launch(this);
                }
                break;

            case R.id.goddess_certification_tv:
                if (user == null) {
                    break;
                }
                // Without face auth, a dialog explains that goddess certification needs it first.
                // With face auth, certificationStatus decides between a toast and opening the
                // certification screen.
                if (!user.isFaceAuth()) {
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setTitleRes(R.string.dialog_common_title_tip);
                    messageDialog.setContentRes(R.string.goddess_certify_why);
                    messageDialog.show();
                } else {
                    // 1 and 2 match the in-review and certified labels set by
                    // requestGoddessAuthStatus. Every other value opens
                    // GoddessCertificationActivity.
                    switch (certificationStatus){
                        case 1:
                            ToastUtil.showToast("认证正在审核中,通过后会消息通知你哦!");
                            break;
                        case 2:
                            ToastUtil.showToast("你的认证已通过!");
                            break;
                        default:
                            GoddessCertificationActivity.start(this);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    /**
     * Null info is ignored. Gender 1 uses ic_head_default2 as the placeholder and every other
     * gender uses ic_head_default. An empty thumbnail URL loads the placeholder directly;
     * otherwise the URL is loaded with the placeholder and ic_server_defaul.
     */
    public final void updateUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        // 头像设置
        int placeholder;
        if (info.getGender() == 1) {
            placeholder = R.drawable.ic_head_default2;
        } else {
            placeholder = R.drawable.ic_head_default;
        }
        if (!TextUtils.isEmpty(info.getThumHeadImg())) {
            ImageLoader.getInstance().loadImage(this, avatarImage, info.getThumHeadImg(), placeholder, R.drawable.ic_server_defaul);
        } else {
            ImageLoader.getInstance().loadResource(this, avatarImage, placeholder);
        }
        //昵称
        nicknameText.setText(info.getNickName());
        //等级
        if (info.isGoddess()) {
            goddessBadge.setVisibility(View.VISIBLE);
            levelIcon.setImageResource(R.drawable.identify_tag_icon);
        } else if (info.isFaceAuth()) {
            levelIcon.setImageResource(R.drawable.identify_tag_icon);
        } else {
            levelIcon.setImageResource(R.drawable.identify_tips_icon);
        }
        faceAuthText.setText(info.isFaceAuth() ? "已认证" : "未认证");
        //认证按钮状态
        certifyButton.setText(info.isFaceAuth() ? "更新面容" : "立即认证");
        //男士女士
        if (info.getGender() == 1) {
            genderOnlyLabel.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            lowerLayoutOne.setVisibility(View.GONE);
            lowerLayoutTwo.setVisibility(View.GONE);
            lowerInfoText.setVisibility(View.GONE);
            goddessLayout.setVisibility(View.VISIBLE);
        } else {
            genderOnlyLabel.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            lowerLayoutOne.setVisibility(View.VISIBLE);
            lowerLayoutTwo.setVisibility(View.VISIBLE);
            lowerInfoText.setVisibility(View.VISIBLE);
            goddessLayout.setVisibility(View.GONE);
        }
    }

}
