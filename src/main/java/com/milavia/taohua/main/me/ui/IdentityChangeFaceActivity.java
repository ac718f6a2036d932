/*
 * Runs the face check for the identity change flow in three steps. A tap on the verify button
 * calls sendRealIdentityRequest, which asks the server for verification data through
 * prepareGoddessApply with opType 2, stores the reply in verifyInfo and calls startVerify.
 * startVerify hands the reply's token to the cloud identity SDK along with the callback from
 * createVerifyCallback. On AUDIT_PASS that callback calls commitRealIdentity, which reports bizId
 * and faceAuthId through afterGoddessApply; success marks the user as face-authenticated and opens
 * IdentityChageSuccessActivity. AUDIT_FAIL and AUDIT_NOT switch the page to its retry look
 * instead.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.milavia.taohua.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.config.UserManager;
import app.net.bean.FaceAuthRequest;
import app.net.bean.RealIdentityInfo;
import app.net.bean.RealIdentityRequest;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * “修改实名-人脸识别申请”页面
 */
public class IdentityChangeFaceActivity extends BaseActivity implements View.OnClickListener {
    public TextView verifyButton;
    public ImageView backButton, genderIcon;
    public TextView titleText, descText;

    /**
     * Shown before each of the two network calls and dismissed in their observers before the reply
     * code is read.
     */
    public LoadingDialog loadingDialog;
    /**
     * Holds the verification data from the first request. startVerify reads its verifyToken, and
     * commitRealIdentity reads its bizId and faceAuthId, so both do nothing while it is null.
     */
    public RealIdentityInfo verifyInfo;
    /**
     * Obtained from ViewModelProvider in initViews. Its results are observed with this activity as
     * lifecycle owner, so replies are only delivered while the activity is alive.
     */
    public ApiRepository viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.ac_identity_change_face;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        // 左上角返回按钮
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // 开始识别按钮
        verifyButton = findViewById(R.id.verify_button);
        // 性别图标
        genderIcon = findViewById(R.id.gender_icon);
        // 标题文字
        titleText = findViewById(R.id.title_text);
        // 功能描述
        descText = findViewById(R.id.desc_text);

        verifyButton.setOnClickListener(this);

        // 根据用户的性别来设置对应的图标
        if (UserManager.getInstance().getUserInfo().getGender() == 1) {
            // Gender 1 and gender 2 each get their own icon. Any other value keeps the icon set by
            // the layout.
            genderIcon.setImageResource(R.drawable.icon_identity_face_man);
        } else if (UserManager.getInstance().getUserInfo().getGender() == 2) {
            genderIcon.setImageResource(R.drawable.icon_identity_face_woman);
        }
    }

    public final void initData() {
    }

    @Override
    public void onClick(View v) {
        // Ids other than back and verify are ignored.
        switch (v.getId()) {
            // 返回按钮
            case R.id.back_button:
                finish();
                break;
            // 开始识别按钮
            case R.id.verify_button:
                sendRealIdentityRequest();
                break;
        }
    }

    /**
     * 创建认证回调
     */
    public final ALRealIdentityCallback createVerifyCallback() {
        // Maps each audit result to the next step. Only AUDIT_PASS goes on to commitRealIdentity.
        // AUDIT_FAIL and AUDIT_NOT call showSuccessUi, which applies the retry look, and any other
        // result leaves the page unchanged.
        ALRealIdentityCallback callback = new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult auditResult, String s) {
                LogUtils.debug(pageName, "ALRealIdentityResult = " + auditResult.audit);
                if (auditResult == ALRealIdentityResult.AUDIT_PASS) {
                    commitRealIdentity();
                } else if (auditResult == ALRealIdentityResult.AUDIT_FAIL) {
                    // 认证失败
                    showSuccessUi();
                } else if (auditResult == ALRealIdentityResult.AUDIT_NOT) {
                    // 未认证
                    showSuccessUi();
                }
            }
        };
        return callback;
    }

    /**
     * 开始进行人脸识别认证
     */
    public final void startVerify() {
        // Without a token nothing starts. In this class verifyInfo is set only by a 200 reply to
        // sendRealIdentityRequest.
        if (verifyInfo != null) {
            String verifyToken = verifyInfo.verifyToken;
            LogUtils.debug(pageName, "realIdentity()......");
            // The outcome is delivered to the callback from createVerifyCallback, not returned
            // here.
            CloudRealIdentityTrigger.startVerifyByNative(this, verifyToken, createVerifyCallback());
        }
    }

    /**
     * 显示认证失败后的界面
     */
    public final void showSuccessUi() {
        // Replaces the icon and texts with the retry look and relabels the verify button. The
        // button still calls sendRealIdentityRequest, so a tap restarts the whole flow with fresh
        // verification data.
        genderIcon.setImageResource(R.drawable.icon_face_failed);
        titleText.setText(R.string.text_real_identity_subtitle);
        descText.setText(R.string.text_real_identity_explain);
        verifyButton.setText(R.string.text_real_identity_modify);
    }

    /**
     * 发送认证请求
     */
    public final void commitRealIdentity() {
        LogUtils.debug(pageName, "sendCommitRealIdentityRequest()......");
        // The checks run in order: network, then verification data, then login token. Each failed
        // check returns before the loading dialog is shown, so no dialog is left open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.text_network_connect_failed);
            return;
        }
        if (verifyInfo == null) {
            return;
        }
        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        FaceAuthRequest request = new FaceAuthRequest();
        request.bizId = verifyInfo.bizId;
        request.faceAuthId = verifyInfo.faceAuthId;
        // Uses the same opType, 2, that sendRealIdentityRequest sends in this class.
        request.opType = 2;
        viewModel.afterGoddessApply(loginToken, request)
                .observe(this, new Observer<ResponseWrapper<Object>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Object> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int code = response.code;
                        // Code 200 sets face auth to 1 on the cached user info, when that info
                        // exists, and opens the success screen. Codes 4000302 and 4000353 both
                        // open the logout dialog. Any other code shows the server's message.
                        switch (code) {
                            case 200:
                                if (UserManager.getInstance().getUserInfo() != null) {
                                    UserManager.getInstance().getUserInfo().setFaceAuth(1);
                                }
                                // This activity is not finished here, so it stays below the
                                // success screen in the back stack.
                                IdentityChageSuccessActivity.launch(IdentityChangeFaceActivity.this);
                                break;
                            case 4000302:
                            case 4000353:
                                showLogoutDialog();
                                break;
                            default:
                                ToastUtil.showToast(response.message);
                                break;
                        }
                    }
                });
    }

    /**
     * 发送认证请求
     */
    public void sendRealIdentityRequest() {
        LogUtils.debug(pageName, "sendRealIdentityRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.text_network_connect_failed);
            return;
        }
        // An empty or null token opens the logout dialog instead of sending the request.
        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // 请求体
        RealIdentityRequest request = new RealIdentityRequest();
        request.opType = 2;
        // A new observer is registered on every tap, tied to this activity's lifecycle.
        viewModel.prepareGoddessApply(loginToken, request)
                .observe(this, new Observer<ResponseWrapper<RealIdentityInfo>>() {
                    @Override
                    public void onChanged(ResponseWrapper<RealIdentityInfo> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int code = response.code;
                        switch (code) {
                            case 200:
                                // verifyInfo is overwritten on each successful reply, so a retry
                                // uses the newest token. startVerify then opens the SDK at once.
                                verifyInfo = response.data;
                                startVerify();
                                break;
                            // Both codes open the logout dialog. Other non-200 codes show the
                            // server message and leave verifyInfo as it was.
                            case 4000302:
                            case 4000353:
                                showLogoutDialog();
                                break;
                            default:
                                ToastUtil.showToast(response.message);
                                break;
                        }
                    }
                });
    }

    /**
     * A null context is ignored. No extras are needed, because this screen fetches its own
     * verification data when the button is tapped.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, IdentityChangeFaceActivity.class);
        context.startActivity(starter);
    }
}
