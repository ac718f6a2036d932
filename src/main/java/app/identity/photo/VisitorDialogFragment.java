/*
 * Shows a bottom-anchored dialog with the user's visitor count and lets the user clear the visitor
 * list. On each start, the window is laid out full width at the bottom, and the count is filled in
 * from the cached profile. The clear button asks for confirmation through a MessageDialog and then
 * posts the clear request. On success, it shows a toast and fetches fresh user details, which
 * replace the cached UserInfo and update the count text. Both requests show the shared loading
 * dialog and dismiss it when their response arrives.
 */
package app.identity.photo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.auth.request.AutoLoginRequest;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.bank.bean.ApiRepository;
import app.login.net.LoginApi;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 访客清空弹窗
 */
public class VisitorDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public ImageView closeButton;
    public TextView cleanButton;
    public TextView visitorCountView;
    public LoadingDialog progressDialog;
    public ApiRepository viewModel;
    public QMUITipDialog commonDialog;

    public static VisitorDialogFragment newInstance() {
        VisitorDialogFragment viewFragment = new VisitorDialogFragment();
        Bundle bundle = new Bundle();
        viewFragment.setArguments(bundle);
        return viewFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_visitor;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        progressDialog = new LoadingDialog(getActivity());
        closeButton = view.findViewById(R.id.iv_close);
        cleanButton = view.findViewById(R.id.tv_confirm);
        visitorCountView = view.findViewById(R.id.tv_visitor);

        closeButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        commonDialog = builder.create();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The clear request is sent only from this second dialog's confirm listener.
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setTitleRes(R.string.clean_visitor_tips);
            messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    sendCleanVisitorsRequest();
                }
            });
            messageDialog.show();
        }
    }

    /**
     * 配置Dialog
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window layout and the count are reapplied each time the
        // dialog is shown.
        final Window window = getDialog().getWindow();
        // Zero decor padding together with MATCH_PARENT width lets the dialog span the screen edge
        // to edge at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        updateVisitorCount();
    }

    /**
     * Formats visitor_count_tips with the cached profile's visitor count, so the text is only as
     * current as UserManager's copy.
     */
    public final void updateVisitorCount() {
        final UserInfo info = UserManager.getInstance().getUserInfo();
        visitorCountView.setText(String.format(ResourceUtil.getStringRes(R.string.visitor_count_tips), info.getHisVisitorCount()));
    }

    /**
     * 发送清空访客列表
     */
    public final void sendCleanVisitorsRequest() {
        LogUtils.debug("AbsDialogFragment", "sendCleanHisVisitorsRequest()......");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.no_network);
            return;
        }

        final String token = UserManager.getInstance().getLoginToken();
        if (null != progressDialog) progressDialog.show();
        ResultFlag resultFlag = new ResultFlag();
        // Observed with the host activity as lifecycle owner, so the callback follows the
        // activity's lifecycle rather than this dialog's.
        viewModel.postPayload(token, resultFlag).observe(getActivity(), new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> httpResponse) {
                if (null != progressDialog) progressDialog.dismiss();
                switch (httpResponse.code) {
                    case 200:
                        ToastUtil.showToastRes(R.string.clean_visitor_success);
                        // A successful clear triggers a profile refresh, so both the shown count
                        // and the cached UserInfo pick up the server's new value.
                        sendUserDetailRequest();
                        break;

                    // Codes 4000302 and 4000353 show nothing; only the loading dialog is
                    // dismissed.
                    case 4000302:
                    case 4000353:
                        break;

                    default:
                        ToastUtil.showToast(httpResponse.message);
                        break;
                }
            }
        });
    }

    /**
     * Re-fetches the user profile through LoginApi.checkUser, sending the feature config, device
     * info and type 2. On code 200, the returned profile becomes the cached one and its count
     * replaces the text; any other code only dismisses the loading dialog.
     */
    public final void sendUserDetailRequest() {
        LogUtils.debug("AbsDialogFragment", "sendUserDetailRequest()......");
        final String token = UserManager.getInstance().getLoginToken();
        if (null != progressDialog) progressDialog.show();

        AutoLoginRequest request = new AutoLoginRequest();
        request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        request.setType(2);

        NetworkClients.getLiveDataRetrofit().create(LoginApi.class).checkUser(token, request).observe(getActivity(), new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> httpResponse) {
                if (null != progressDialog) progressDialog.dismiss();
                UserInfo userInfo;
                switch (httpResponse.code) {
                    case 200:
                        userInfo = httpResponse.data;
                        // The count is shown from the fresh response before that response is
                        // stored in UserManager.
                        visitorCountView.setText(String.format(ResourceUtil.getStringRes(R.string.visitor_count_tips), httpResponse.data.getHisVisitorCount()));
                        UserManager.getInstance().setUserInfo(userInfo);
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
