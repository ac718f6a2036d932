package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;

import app.ui.activity.BaseActivity;
import app.util.ScreenUtils;

import com.milavia.taohua.main.me.ui.MemberCenterActivity;
import com.milavia.taohua.main.me.ui.RealIdentityNewActivity;

/**
 * Offers the member center or identity verification to users who are neither VIP nor face-verified.
 */

public class NonFaceAuthOrVipDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView memberView, identityView;

    private ImageView closeView;
    @Override
    protected int layoutId() {
        return R.layout.view_icon_dialog;
    }

    @Override
    protected void configureParams(WindowManager.LayoutParams lp) {
        // For example, a 720-pixel display gives 648 pixels.
        lp.width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.member:
                // hostContext is the activity captured in onCreate of the base class, so these
                // launches start from the host activity.
                BaseActivity.launchActivity(hostContext, MemberCenterActivity.class); // 跳转会员中心界面
                dismiss();
                break;
            case R.id.identity:
                RealIdentityNewActivity.start(hostContext); // 跳转实名认证界面
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        memberView = view.findViewById(R.id.member);
        identityView = view.findViewById(R.id.identity);

        closeView = view.findViewById(R.id.close);

        // All three views share this listener, and onClick tells them apart by id.
        identityView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }
}
