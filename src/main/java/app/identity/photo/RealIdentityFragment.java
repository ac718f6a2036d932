/*
 * Runs the face-verification step of the real-identity flow and submits its outcome. newInstance
 * stores a RealIdentityInfo in the arguments, and after the activity is created the views are
 * bound and that data is read back. The verify button shows the loading dialog and starts the
 * RPVerify native flow with the stored verify token. A pass submits the business and face-auth IDs
 * to the server, while a fail or not-audited result switches the page to a retry state. A
 * successful submission marks the cached user as face-authenticated, posts event 5 on the app
 * EventBus and replaces this page with a gender-specific page; the skip button goes straight to
 * photo upload.
 */
package app.identity.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.net.bean.FaceAuthRequest;
import app.net.bean.RealIdentityInfo;
import app.net.bean.UserInfo;
import app.chat.recent.BaseLazyFragment;
import app.config.UserManager;
import app.bank.bean.ApiRepository;
import app.net.ResponseWrapper;
import app.support.EventBus;
import app.ui.dialog.LoadingDialog;
import app.util.ClickUtils;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

/**
 * 真人认领
 */
public class RealIdentityFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the serialized verification data.
     */
    private static final String RECOGNITION_DATA_KEY = "RECOGNITION_DATA_KEY";
    public String TAG = "FaceRecognitionFragment";
    /**
     * Set only by readArguments; it stays null when no data was passed, and then startVerify and
     * the submission do nothing.
     */
    public RealIdentityInfo verifyData;
    public ImageView genderIcon;
    public TextView titleView;
    public TextView tipView;
    public TextView verifyButton;
    public TextView skipButton;
    public RealIdentityActivity activity;
    public LoadingDialog progressDialog;
    public ApiRepository viewModel;

    public static RealIdentityFragment newInstance(RealIdentityInfo data) {
        RealIdentityFragment viewFragment = new RealIdentityFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(RECOGNITION_DATA_KEY, data);
        viewFragment.setArguments(bundle);
        return viewFragment;
    }

    public final void readArguments() {
        final Bundle bundle = getArguments();
        if (null == bundle) return;
        if (bundle.containsKey(RECOGNITION_DATA_KEY)) {
            verifyData = (RealIdentityInfo) bundle.getSerializable(RECOGNITION_DATA_KEY);
        }
    }

    public final void initViews() {
        activity = (RealIdentityActivity) getActivity();
        progressDialog = new LoadingDialog(activity);

        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        verifyButton = rootView.findViewById(R.id.qd_btn);
        genderIcon = rootView.findViewById(R.id.iv_gender);
        titleView = rootView.findViewById(R.id.tv_title);
        tipView = rootView.findViewById(R.id.tv_tip);
        skipButton = rootView.findViewById(R.id.tv_skip);

        // Gender 1 and 2 pick different hand images; any other value keeps the layout's default
        // image.
        final int gender = UserManager.getInstance().getUserInfo().getGender();
        if (gender == 1) {
            genderIcon.setImageResource(R.drawable.id_photo_male_curky_hand);
        } else if (gender == 2) {
            genderIcon.setImageResource(R.drawable.id_photo_female_curky_hand);
        }

        verifyButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        genderIcon.setOnClickListener(this);
    }

    /**
     * 开始进行真人认领
     */
    public final void startVerify() {
        if (null != verifyData) {
            String token = verifyData.verifyToken;
            LogUtils.debug(TAG, "realIdentity()......");
            // onFinish dismisses the loading dialog that onClick showed before this call.
            RPVerify.startByNative(activity, token, new RPEventListener() {
                @Override
                public void onFinish(RPResult auditResult, String code, String message) {
                    LogUtils.debug(TAG, "ALRealIdentityResult = " + auditResult.message); // 刷脸结果
                    if (null != progressDialog) progressDialog.dismiss();
                    // Only AUDIT_PASS leads to submission. AUDIT_FAIL and AUDIT_NOT both show the
                    // retry state, and any other result leaves the page unchanged.
                    if (auditResult == RPResult.AUDIT_PASS) {
                        sendCommitRealIdentityRequest();
                    } else if (auditResult == RPResult.AUDIT_FAIL) {
                        showInitialView();
                    } else if (auditResult == RPResult.AUDIT_NOT) {
                        showInitialView();
                    }
                }
            });
        }
    }

    /**
     * Puts the page into its failure state: failed icon, failure title and tip, the verify button
     * relabelled as try-again, and both buttons visible. Tapping the button again reruns
     * startVerify with the same token.
     */
    public final void showInitialView() {
        genderIcon.setImageResource(R.drawable.id_photo_failed);
        titleView.setText(R.string.id_photo_failed_title);
        tipView.setText(R.string.id_photo_failed_tip);
        verifyButton.setText(R.string.id_photo_try_again);
        verifyButton.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
    }

    /**
     * 提交真人认证结果
     */
    public final void sendCommitRealIdentityRequest() {
        // Runs its checks in order: network, then verification data, then login token. Each failed
        // check returns before the loading dialog is shown; no network shows a toast, and an empty
        // token shows the re-login dialog.
        LogUtils.debug(TAG, "sendCommitRealIdentityRequest()......");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.no_network);
            return;
        }

        if (null == verifyData) return;
        final String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showReLoginDialog();
            return;
        }

        if (null != progressDialog) progressDialog.show();

        FaceAuthRequest request = new FaceAuthRequest();
        request.bizId = verifyData.bizId;
        request.faceAuthId = verifyData.faceAuthId;
        request.opType = 1;

        // Observed with this fragment as lifecycle owner, so the response is delivered only while
        // the fragment is at least started and not after it is destroyed.
        viewModel.afterGoddessApply(token, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> httpResponse) {
                if (null != progressDialog) progressDialog.dismiss();
                switch (httpResponse.code) {
                    case 200:
                        final UserInfo info = UserManager.getInstance().getUserInfo();
                        // Without a cached profile, nothing further happens: no flag, no event and
                        // no navigation.
                        if (null == info) return;
                        BaseLazyFragment toFragment = null;
                        // Gender 1 goes to RealIdentityDoneFragment and gender 2 to
                        // IdentityResultFragment.
                        if (info.getGender() == 1) {
                            toFragment = RealIdentityDoneFragment.newInstance();

                        } else if (info.getGender() == 2) {
                            toFragment = IdentityResultFragment.newInstance();
                        }
                        // Records the pass on the cached profile, so later reads of it reflect
                        // face auth without a reload.
                        if (UserManager.getInstance().getUserInfo() != null) {
                            UserManager.getInstance().getUserInfo().setFaceAuth(1);
                        }
                        EventBus.getInstance().post(5);
                        activity.replaceFragment(toFragment);
                        break;

                    // Code 4000302 shows the re-login dialog; any other non-200 code shows the
                    // server's message as a toast.
                    case 4000302:
                        showReLoginDialog();
                        break;

                    default:
                        ToastUtil.showToast(httpResponse.message);
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_realidentity;
    }

    @Override
    public void lazyLoad() {
        //nothing to do.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        readArguments();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.qd_btn) {
            // Fast repeated taps are dropped before the dialog is shown, so a burst of taps starts
            // one verification.
            if (ClickUtils.isFastClick()) return;
            if (null != progressDialog) progressDialog.show();
            startVerify();

        } else if (i == R.id.tv_skip) {
            // Skipping bypasses both face verification and the submission.
            activity.replaceFragment(RealIdentityUploadImageFragment.newInstance());
        }
    }
}
