/*
 * Shows the goddess certification state and routes the user from it. On creation it first paints a
 * status from the cached UserInfo (face-authenticated, then goddess), then asks the server for the
 * audit status. That response stores status and reason in authStatus and authReason, which drive
 * both updateStatusView and what the action button opens. The action button needs face
 * authentication: without it a message dialog is shown instead. The title text opens the
 * face-recognition fragment in the host activity.
 */
package app.identity.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.GoddessCertificationActivity;
import com.milavia.taohua.main.me.ui.GoddessCertificationResultActivity;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.bank.bean.ApiRepository;
import app.chat.recent.BaseLazyFragment;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.AuditResult;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ResourceUtil;
import app.util.ToastUtil;

/**
 * 女神认证中心
 */
public class GoddessCertificationCenterFragment extends BaseLazyFragment implements View.OnClickListener {
    private RealIdentityActivity hostActivity;

    // views
    private TextView actionButton;
    private TextView statusText;
    private TextView titleText;

    // data
    // 认证状态
    private int authStatus;
    // 审核失败原因
    private String authReason;

    private ApiRepository viewModel;

    private LoadingDialog loadingDialog;
    private String tag = GoddessCertificationCenterFragment.class.getSimpleName();

    public static GoddessCertificationCenterFragment newInstance() {
        return new GoddessCertificationCenterFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_certification_center;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before loadAuthStatus, which writes to the views it resolves.
        initViews();
        loadAuthStatus();
    }

    private void initViews() {
        hostActivity = (RealIdentityActivity) getActivity();
        loadingDialog = new LoadingDialog(hostActivity);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        titleText = rootView.findViewById(R.id.tv_certification_center_title);
        actionButton = rootView.findViewById(R.id.tv_certification_center_button);
        statusText = rootView.findViewById(R.id.tv_certification_center_status);

        titleText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * 根据审核状态更新按钮UI
     */
    private void updateStatusView() {
        LogUtils.debug(tag, "setGoddessCertificationStatus()-status = " + authStatus);
        // Example: status 1 gives a green success badge with the passed icon and a "certify again"
        // button; 2 hides the button; 3 relabels text and button and uses the gradient background.
        // Status 0 only resets the background, and any value outside 0–3 leaves the views as they
        // were.
        switch (authStatus) {
            case 0:
                actionButton.setBackgroundResource(R.drawable.shape_bubble_theme);
                break;

            case 1:
                actionButton.setBackgroundResource(R.drawable.shape_bubble_theme);
                actionButton.setText(R.string.goddessCertificationAgain);
                statusText.setText(R.string.goddessCertificationSuccess);
                statusText.setTextColor(ResourceUtil.getColor(R.color.green_medium));
                statusText.setBackgroundResource(R.drawable.shape_corner24_green_background);
                setTextDrawable(getActivity(), statusText, R.drawable.ic_certification_status_passed);
                break;

            case 2:
                actionButton.setVisibility(View.GONE);
                break;

            case 3:
                statusText.setText(R.string.goddessCertificationAuth);
                actionButton.setText(R.string.goddessCertificationAuth);
                actionButton.setBackgroundResource(R.drawable.shape_gradient_night_from);
                break;
        }
    }

    /**
     * 显示是否已实名认证
     */
    private void loadAuthStatus() {
        // 先检查真人认证
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With no cached user the local styling is skipped; the server request still runs but then
        // returns early on the same null check.
        if (user != null) {
            // 已实名认证
            if (user.isFaceAuth()) {
                statusText.setText(R.string.certification_center_realIdentity_audit);
                statusText.setTextColor(ResourceUtil.getColor(R.color.pink));
                statusText.setBackgroundResource(R.drawable.shape_corner24_theme_background);
                setTextDrawable(getActivity(), statusText, R.drawable.ic_certification_status_authing);
                actionButton.setVisibility(View.VISIBLE);
            }
            // 女神认证
            if (user.isGoddess()) {
                // Runs after the face-auth block, so for a goddess user the passed text wins and
                // the button shown just above is hidden again.
                actionButton.setVisibility(View.GONE);
                statusText.setText(R.string.certification_center_goddess_audit_passed);
                statusText.setTextColor(ResourceUtil.getColor(R.color.pink));
                statusText.setBackgroundResource(R.drawable.shape_corner24_theme_background);
                setTextDrawable(getActivity(), statusText, R.drawable.ic_certification_status_authing);
            }
        }
        // 再尝试从服务端加载结果
        requestGoddessStatus(true);
    }

    /**
     * 查询女神认证结果
     */
    private void requestGoddessStatus(boolean showWaiting) {
        LogUtils.debug(tag, "sendGoddessAuthStatusRequest()......");

        // 判断网络状况
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.no_network);
            return;
        }

        // 用户信息
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null)
            return;

        // Token
        String accessToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(accessToken))  {
            showReLoginDialog();
            return;
        }

        // false would refresh without the dialog; the one shown caller passes true.
        if (showWaiting) {
            if (loadingDialog != null)
                loadingDialog.show();
        }

        // An empty ResultFlag is sent; the status comes back only in the response.
        ResultFlag flag = new ResultFlag();
        // The observer uses the host activity as lifecycle owner, unlike the other requests in
        // this package, so its registration follows the activity's lifecycle rather than this
        // fragment's.
        viewModel.getGoddessApplyStatus(accessToken, flag).observe(getActivity(), new Observer<ResponseWrapper<AuditResult>>() {
            @Override
            public void onChanged(ResponseWrapper<AuditResult> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                int code = response.code;
                if (code == 200) {
                    AuditResult result = response.data;
                    // Null data keeps the previous authStatus and authReason and skips the view
                    // update.
                    if (result == null)
                        return;

                    // Kept in fields because onActionClicked reads them later, when the button is
                    // tapped.
                    authStatus = result.status;
                    authReason = response.data.reason;

                    updateStatusView();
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
     * 根据状态跳转页面
     */
    private void onActionClicked() {
        // Example: status 0 opens the application screen, 2 only shows an "in review" toast, and
        // 1, 3 or any other value opens the result screen with the status and reason. authStatus
        // starts at 0, so before any server reply a tap opens the application screen.
        switch (authStatus) {
            case 0:
                GoddessCertificationActivity.start(hostActivity);
                break;

            case 2:
                ToastUtil.showToastRes(R.string.authing);
                break;

            default:
                GoddessCertificationResultActivity.start(hostActivity, authStatus, authReason);
                break;
        }
    }

    private void setTextDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so the
        // bounds are set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_certification_center_title:
                // The host title is set before the swap so it is in place when the
                // face-recognition fragment appears.
                hostActivity.setTitle(R.string.text_goddess_certification);
                hostActivity.replaceFragment(FaceRecognitionFragment.newInstance());
                break;

            case R.id.tv_certification_center_button:
                // The check reads only the cached UserInfo; a commit in FaceRecognitionFragment
                // sets that flag, so the gate opens without a reload.
                if (!UserManager.getInstance().getUserInfo().isFaceAuth()) {
                    MessageDialog dialog = new MessageDialog(hostActivity);
                    dialog.setTitleRes(R.string.choose_grading);
                    dialog.setContentRes(R.string.realIdentityHint);
                    dialog.show();
                    return;
                }
                onActionClicked();
                break;

            default:
                break;
        }
    }
}
