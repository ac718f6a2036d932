/*
 * Shows the certification center inside a RealIdentityActivity and sends its two buttons on to the
 * next identity step. Once the host activity exists, bindViews wires the views and the ViewModel,
 * and loadAuthStatus then asks the server for the audit status, which it keeps in authStatus. The
 * face step button swaps in FaceRecognitionFragment at once. The other button swaps in
 * FaceAuthFragment only after the cached user info reports face authentication, and shows a
 * message dialog otherwise.
 */
package app.identity.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.bank.bean.ApiRepository;
import app.chat.recent.BaseLazyFragment;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.AuditResult;
import app.net.bean.ResultFlag;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

public class CertificationCenterFragment extends BaseLazyFragment implements View.OnClickListener {
    public String logTag = "GoddessCertificationCenterFragment";
    public TextView certButton;
    public TextView faceAuthButton;
    public TextView statusText;
    /**
     * Set from getActivity() in bindViews. The cast requires this fragment to be hosted by a
     * RealIdentityActivity; any other host fails there.
     */
    public RealIdentityActivity activity;
    public ApiRepository viewModel;
    public LoadingDialog loadingDialog;
    /**
     * Holds the status from the last successful audit response, starting at 0. A 200 response
     * without data keeps the previous value.
     */
    public int authStatus;

    public static CertificationCenterFragment newInstance() {
        return new CertificationCenterFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_certification_center_fragment_layout;
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // bindViews must run before loadAuthStatus, because the request uses viewModel and
        // loadingDialog, which bindViews creates. rootView must already hold the inflated layout
        // for the lookups to find the buttons.
        super.onActivityCreated(savedInstanceState);
        bindViews();
        loadAuthStatus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_certification) {
            activity.setTitle(R.string.module_identity_user_title_face_authentication);
            activity.replaceFragment(FaceRecognitionFragment.newInstance());
        } else if (id == R.id.real_dating_authentication) {
            // Without face authentication in the cached user info, the dialog explains that this
            // step comes first, and the fragment stays on screen.
            if (!UserManager.getInstance().getUserInfo().isFaceAuth()) {
                MessageDialog dialog = new MessageDialog(activity);
                dialog.setTitleRes(R.string.text_dialog_title);
                dialog.setContentRes(R.string.user_text_dialog_certificate_first);
                dialog.show();
                return;
            }
            activity.replaceFragment(FaceAuthFragment.newInstance());
        }
    }

    public final void bindViews() {
        // Each lifecycle callback that calls bindViews replaces these references with fresh ones
        // for the current view.
        activity = (RealIdentityActivity) getActivity();
        loadingDialog = new LoadingDialog(activity);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        certButton = rootView.findViewById(R.id.btn_certification);
        faceAuthButton = rootView.findViewById(R.id.real_dating_authentication);
        statusText = rootView.findViewById(R.id.text_divider);

        certButton.setOnClickListener(this);
        faceAuthButton.setOnClickListener(this);
    }

    public final void loadAuthStatus() {
        requestAuthStatus(true);
    }

    /**
     * The checks run in order: network, user info, login token. Each failure returns before the
     * loading dialog is shown, so no dialog is left open. A missing token opens the re-login
     * dialog, while missing user info returns silently.
     */
    public final void requestAuthStatus(boolean showLoading) {
        LogUtils.debug(logTag, "sendGoddessAuthStatusRequest()......");

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        ResultFlag request = new ResultFlag();
        // Observed with the fragment's view lifecycle as owner, so the observer is removed once
        // this fragment's view is destroyed.
        viewModel.getGoddessApplyStatus(loginToken, request).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<AuditResult>>() {
            @Override
            public void onChanged(ResponseWrapper<AuditResult> response) {
                // Dismissed for every response code, so the dialog opened above never outlives the
                // request.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                int code = response.code;
                if (code == 200) {
                    if (response.data == null) {
                        return;
                    }
                    authStatus = response.data.status;
                } else if (code == 4000302 || code == 4000353) {
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }
}
