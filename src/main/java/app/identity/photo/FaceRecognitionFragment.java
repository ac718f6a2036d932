/*
 * Handles the face-scan step of real-identity verification. Tapping submit asks the server for a
 * verify token (opType 2), keeps the returned RealIdentityInfo in verifyInfo and on the host
 * activity, then starts the native face-verify flow with that token. The audit callback sends a
 * pass to commitRealIdentity, which posts the same session's bizId and faceAuthId back to the
 * server, marks the cached user as face-authenticated and swaps in the result fragment. A fail or
 * not-audited result turns the screen into its failure state. verifyInfo is the state that links
 * the token request to the commit.
 */
package app.identity.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.bank.bean.ApiRepository;
import app.chat.recent.BaseLazyFragment;
import app.net.ResponseWrapper;
import app.net.bean.FaceAuthRequest;
import app.net.bean.RealIdentityInfo;
import app.net.bean.RealIdentityRequest;
import app.ui.dialog.LoadingDialog;
import app.config.UserManager;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

public class FaceRecognitionFragment extends BaseLazyFragment implements View.OnClickListener {
    private RealIdentityActivity hostActivity;

    /**
     * Set only by a 200 token response; startNativeVerify reads its verifyToken and
     * commitRealIdentity its bizId and faceAuthId, so both return without doing anything while it
     * is null.
     */
    private RealIdentityInfo verifyInfo;

    private TextView titleText;
    private TextView hintText;
    private TextView submitButton;
    private ImageView genderIcon;

    private ApiRepository viewModel;

    private LoadingDialog loadingDialog;

    private String tag = FaceRecognitionFragment.class.getSimpleName();

    public static FaceRecognitionFragment newInstance() {
        return new FaceRecognitionFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_face_recognition;
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * A new callback is built for each verify start. Only the three listed results change
     * anything; any other result value is logged and ignored, leaving the screen as it was.
     */
    private ALRealIdentityCallback createAuditCallback() {
        return new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult result, String auditId) {
                LogUtils.debug(tag, "ALRealIdentityResult = " + result.audit);
                if (result == ALRealIdentityResult.AUDIT_PASS) {
                    commitRealIdentity();
                } else if (result == ALRealIdentityResult.AUDIT_FAIL) {
                    // AUDIT_FAIL and AUDIT_NOT lead to the same failure screen; only a pass
                    // reaches the server commit.
                    showAuditFailure();
                } else if (result == ALRealIdentityResult.AUDIT_NOT) {
                    showAuditFailure();
                }
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because it resolves the host cast, the dialog, the ViewModel
        // and the views that every click and response handler uses.
        initViews();
        setupData();
    }

    private void initViews() {
        // The cast assumes RealIdentityActivity hosts this fragment; any other host throws
        // ClassCastException here.
        hostActivity = (RealIdentityActivity) getActivity();
        loadingDialog = new LoadingDialog(hostActivity);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        submitButton = rootView.findViewById(R.id.tv_real_identity_face_submit);
        genderIcon = rootView.findViewById(R.id.iv_face_real_identity_gender);
        titleText = rootView.findViewById(R.id.tv_face_real_identity_title);
        hintText = rootView.findViewById(R.id.tv_face_real_identity_hint);

        submitButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_face_upload_photo).setOnClickListener(this);
        // Gender 1 shows the male icon and 2 the female one; any other value keeps the image from
        // the layout.
        if (UserManager.getInstance().getUserInfo().getGender() == 1) {
            genderIcon.setImageResource(R.drawable.ic_male_icon_big);
        } else if (UserManager.getInstance().getUserInfo().getGender() == 2) {
            genderIcon.setImageResource(R.drawable.ic_female_icon_big);
        }
    }

    private void setupData() {

    }

    /**
     * 开始人脸识别
     */
    private void startNativeVerify() {
        // Also covers a 200 response whose data was null, since requestVerifyToken assigns
        // response.data without checking it.
        if (verifyInfo != null) {
            String verifyToken = verifyInfo.verifyToken;
            LogUtils.debug(tag, "realIdentity()......");
            // The scan result arrives later and asynchronously through the callback from
            // createAuditCallback, not as a return value.
            CloudRealIdentityTrigger.startVerifyByNative(hostActivity, verifyToken, createAuditCallback());
        }
    }

    /**
     * 刷脸失败
     */
    private void showAuditFailure() {
        // Only texts and the icon change; the button still calls requestVerifyToken, so tapping
        // "replace" starts a fresh token request and a new scan.
        genderIcon.setImageResource(R.drawable.ic_face_recognition_failure);
        titleText.setText(R.string.faceRecognitionFailure);
        hintText.setText(R.string.replaceRecognitionImage);
        submitButton.setText(R.string.replaceImage);
    }

    /**
     * 请求刷脸认证 Token
     */
    public void requestVerifyToken() {
        LogUtils.debug(tag, "sendRealIdentityRequest()......");

        // 判断网络状况
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.no_network);
            return;
        }

        // Token
        String accessToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(accessToken))  {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null)
            loadingDialog.show();

        RealIdentityRequest request = new RealIdentityRequest();
        // opType 2 marks the face-scan step; the upload fragment calls the same endpoint with
        // opType 1 and an image URL.
        request.opType = 2;
        // The fragment is the lifecycle owner, so the observer only receives values while this
        // fragment is started and is removed when it is destroyed.
        viewModel.prepareGoddessApply(accessToken, request).observe(this, new Observer<ResponseWrapper<RealIdentityInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RealIdentityInfo> response) {
                // Dismissed before branching so every outcome, including error codes, closes the
                // dialog.
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                int code = response.code;
                if (code == 200) {
                    // The same object is handed to the host activity and kept here; the commit
                    // later reads its ids from verifyInfo.
                    hostActivity.setCertificationInfo(response.data);
                    verifyInfo = response.data;
                    startNativeVerify();
                } else if (code == 4000302 ||
                        code == 4000353) { // token无效
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * 提交刷脸认证结果
     */
    private void commitRealIdentity() {
        LogUtils.debug(tag, "sendCommitRealIdentityRequest()......");

        // 判断网络状况
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.no_network);
            return;
        }

        if (verifyInfo == null)
            return;

        // Token
        String accessToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(accessToken))  {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null)
            loadingDialog.show();

        // bizId and faceAuthId come from the same token response that started the scan, which ties
        // this commit to that scan session.
        FaceAuthRequest request = new FaceAuthRequest();
        request.bizId = verifyInfo.bizId;
        request.faceAuthId = verifyInfo.faceAuthId;
        request.opType = 2;
        viewModel.afterGoddessApply(accessToken, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                int code = response.code;
                if (code == 200) {
                    // Only the cached user object is updated, so screens that read UserManager see
                    // face authentication as done without a reload.
                    if (UserManager.getInstance().getUserInfo() != null) {
                        UserManager.getInstance().getUserInfo().setFaceAuth(1);
                    }
                    // On success the result fragment replaces this one, and its done button closes
                    // the activity.
                    hostActivity.replaceFragment(RealIdentityResultFragment.newInstance());
                } else if (code == 4000302 ||
                        code == 4000353) { // token无效
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_real_identity_face_submit: // 提交
                requestVerifyToken();
                break;

            case R.id.tv_face_upload_photo:
                hostActivity.replaceFragment(RealIdentityUploadImageFragment.newInstance());
                break;

            default:
                break;
        }
    }
}
