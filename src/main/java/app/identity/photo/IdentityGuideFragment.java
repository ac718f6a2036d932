/*
 * Shows the guide page of the real-identity flow and sends the user from it to photo upload. After
 * the activity is created, it binds the two buttons. When a cached profile has no WeChat ID, it
 * also shows a confirm dialog; confirming that dialog closes the host RealIdentityActivity. The
 * switch button retitles the activity and swaps in RealIdentityUploadImageFragment, while the
 * finish button reaches the same fragment only through a give-up prompt. Each button drops its
 * click listener before navigating, so a second tap cannot push another fragment.
 */
package app.identity.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.net.bean.UserInfo;
import app.chat.recent.BaseLazyFragment;
import app.config.UserManager;
import app.bank.bean.ApiRepository;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;

import androidx.lifecycle.ViewModelProvider;

public class IdentityGuideFragment extends BaseLazyFragment implements View.OnClickListener {

    public TextView switchButton;
    public TextView finishButton;
    public RealIdentityActivity activity;

    public static IdentityGuideFragment newInstance() {
        return new IdentityGuideFragment();
    }

    /**
     * 检测微信号是否填写
     */
    public final void checkWechatBinding() {
        // Only a cached profile with an empty or null WeChat ID triggers the dialog; with no
        // cached profile, nothing is shown.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if (null != info) {
            if (TextUtils.isEmpty(info.getWechatId())) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                });
                confirmDialog.show(getChildFragmentManager(), "NonWechatDialog");
            }
        }
    }

    public final void initViews() {
        // The cast requires this fragment to be hosted by RealIdentityActivity, since the handlers
        // below call its finish, setTitle and replaceFragment.
        activity = (RealIdentityActivity) getActivity();
        LoadingDialog progressDialog = new LoadingDialog(activity);
        ApiRepository viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        // rootView comes from BaseLazyFragment and must already be inflated, which is why
        // initViews runs from onActivityCreated.
        switchButton = rootView.findViewById(R.id.tv_switch);
        finishButton = rootView.findViewById(R.id.tv_finish);

        switchButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_indentity_guide_top;
    }

    @Override
    public void lazyLoad() {
        //nothing to do.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the activity field are set up first, because the dialog listener in
        // checkWechatBinding calls activity.finish.
        initViews();
        checkWechatBinding();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_switch) {//使用上传图片认领功能
            // Removing the listener before navigating means a repeated tap during the fragment
            // transaction is ignored.
            switchButton.setOnClickListener(null);
            activity.setTitle(R.string.id_photo_upload_title);
            activity.replaceFragment(RealIdentityUploadImageFragment.newInstance());

        } else if (id == R.id.tv_finish) {
            // Disabled only once the give-up prompt is confirmed and navigation starts.
            // The give-up prompt appears only without face auth. Confirming goes to photo upload
            // rather than closing the activity.
            UserInfo info = UserManager.getInstance().getUserInfo();
            if (info == null || !info.isFaceAuth()) {
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.setTitleRes(R.string.identity_photo_give_up);
                messageDialog.setContentRes(R.string.identity_photo_tips);
                messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finishButton.setOnClickListener(null);
                        activity.replaceFragment(RealIdentityUploadImageFragment.newInstance());
                    }
                });
                messageDialog.show();
            }
        }
    }

}
