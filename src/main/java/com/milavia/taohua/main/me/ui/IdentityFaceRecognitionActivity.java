/*
 * Runs the face check step that IdentityRealActivity opens after its photo is accepted. launch
 * puts a RealIdentityInfo into the intent under "RECOGNITION_DATA_KEY", and onCreate reads it back
 * into verifyInfo. A tap on the verify button shows the loading dialog and calls startFaceVerify,
 * which starts RPVerify with the stored token. The SDK's listener closes the dialog and, on
 * AUDIT_PASS, calls commitRealIdentity to report bizId and faceAuthId with opType 1. A successful
 * commit marks the user as face-authenticated, posts 5 on the EventBus and opens
 * IdentityRealSuccessActivity, while AUDIT_FAIL and AUDIT_NOT switch the page to its retry look.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavia.taohua.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.config.UserManager;
import app.net.bean.FaceAuthRequest;
import app.net.bean.RealIdentityInfo;
import app.net.ResponseWrapper;
import app.support.EventBus;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.util.ClickUtils;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * “人脸识别”页面
 */
public class IdentityFaceRecognitionActivity extends BaseActivity implements View.OnClickListener {

    public TextView verifyButton;
    public ImageView backButton, genderIcon;
    public TextView titleText, descText;

    public LoadingDialog loadingDialog;
    /**
     * Set only from the intent extra. This screen never fetches new data, so a retry reuses the
     * same token and bizId.
     */
    public RealIdentityInfo verifyInfo;

    public ApiRepository viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.ac_identity_face_recognition;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadVerifyInfo();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        backButton = findViewById(R.id.back_button);
        verifyButton = findViewById(R.id.verify_button);
        genderIcon = findViewById(R.id.gender_icon);
        titleText = findViewById(R.id.title_text);
        descText = findViewById(R.id.desc_text);

        // 根据用户的性别来设置对应的图标
        if (UserManager.getInstance().getUserInfo().getGender() == 1) {
            // Gender values other than 1 and 2 keep the icon set by the layout.
            genderIcon.setImageResource(R.drawable.icon_identity_face_man);
        } else if (UserManager.getInstance().getUserInfo().getGender() == 2) {
            genderIcon.setImageResource(R.drawable.icon_identity_face_woman);
        }

        verifyButton.setOnClickListener(this);
        genderIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public final void loadVerifyInfo() {
        final Intent intent = getIntent();
        // A missing extra yields null. In that case startFaceVerify and commitRealIdentity both do
        // nothing.
        verifyInfo = (RealIdentityInfo) intent.getSerializableExtra("RECOGNITION_DATA_KEY");
    }


    /**
     * 开始进行人脸识别认证
     */
    public final void startFaceVerify() {
        if (verifyInfo != null) {
            String verifyToken = verifyInfo.verifyToken;
            LogUtils.debug(pageName, "realIdentity()......");
            RPVerify.startByNative(this, verifyToken, new RPEventListener() {
                @Override
                public void onFinish(RPResult rpResult, String s, String s1) {
                    LogUtils.debug(pageName, "ALRealIdentityResult = " + rpResult.message);

                    // The dialog shown by the click handler is closed here for every result,
                    // before commitRealIdentity may show it again for its network call.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    // Results other than AUDIT_PASS, AUDIT_FAIL and AUDIT_NOT leave the page as it
                    // is.
                    if (rpResult == RPResult.AUDIT_PASS) {
                        commitRealIdentity();
                    } else if (rpResult == RPResult.AUDIT_FAIL) {
                        // 认证失败
                        showFailUi();
                    } else if (rpResult == RPResult.AUDIT_NOT) {
                        // 未认证
                        showFailUi();
                    }
                }
            });
        }
    }


    /**
     * 认证失败后 显示的失败界面
     */
    public final void showFailUi() {
        genderIcon.setImageResource(R.drawable.icon_face_failed);
        titleText.setText(R.string.text_real_identity_subtitle);
        descText.setText(R.string.text_real_identity_explain);
        verifyButton.setText(R.string.text_real_identity_modify);
        // The button is made visible along with its new label. A tap on it runs startFaceVerify
        // again with the same verifyInfo.
        verifyButton.setVisibility(View.VISIBLE);
    }

    /**
     * 发送认证请求
     */
    public final void commitRealIdentity() {
        LogUtils.debug(pageName, "sendCommitRealIdentityRequest()......");
        // Network, verifyInfo and login token are all checked before the dialog is shown, so an
        // early return leaves no dialog open.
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
        // Matches the opType 1 that IdentityRealActivity sends to prepareGoddessApply.
        request.opType = 1;
        viewModel.afterGoddessApply(loginToken, request)
                .observe(this, new Observer<ResponseWrapper<Object>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Object> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (response.code == 200) {
                            if (UserManager.getInstance().getUserInfo() != null) {
                                UserManager.getInstance().getUserInfo().setFaceAuth(1);
                            }
                            // Posted after setFaceAuth(1), so a subscriber that reads the cached
                            // user info sees the new value.
                            EventBus.getInstance().post(Integer.valueOf(5));

                            // 跳转人脸识别成功界面
                            IdentityRealSuccessActivity.launch(IdentityFaceRecognitionActivity.this);
                        } else {
                            // Here only 4000302 opens the logout dialog. Every other non-200 code,
                            // 4000353 included, shows the server message.
                            if (response.getCode() == 4000302) {
                                showLogoutDialog();
                            } else {
                                ToastUtil.showToast(response.message);
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.back_button:
                finish();
                break;
            // 开始识别按钮
            case R.id.verify_button:
                // A rapid repeat tap returns before the dialog is shown, so the SDK is not started
                // twice.
                if (ClickUtils.isFastClick()){
                    return;
                }
                if (loadingDialog != null) {
                    // Shown before the SDK starts and dismissed in the listener's onFinish.
                    loadingDialog.show();
                }
                startFaceVerify();
                break;
        }
    }

    /**
     * verifyInfo travels as a Serializable extra under the same key that loadVerifyInfo reads. A
     * null context starts nothing.
     */
    public static void launch(Context context, RealIdentityInfo verifyInfo) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, IdentityFaceRecognitionActivity.class);
        starter.putExtra("RECOGNITION_DATA_KEY", verifyInfo);
        context.startActivity(starter);
    }
}
