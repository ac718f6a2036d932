/*
 * Shows a next button that retitles the hosting RealIdentityActivity and swaps in
 * RealIdentityUploadImageFragment through the activity's replaceFragment.
 */
package app.identity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.chat.recent.BaseLazyFragment;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

public class RealIdentityNextFragment extends BaseLazyFragment implements View.OnClickListener {

    public RealIdentityActivity realIdentityActivity;

    public TextView nextButton;

    public static RealIdentityNextFragment newInstance() {

        return new RealIdentityNextFragment();
    }

    public final void initViews() {

        // The cast requires the host to be RealIdentityActivity, whose setTitle and
        // replaceFragment are used on click.
        realIdentityActivity = (RealIdentityActivity) getActivity();
        nextButton = rootView.findViewById(R.id.fragment_real_identity_next_button);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_real_identity_next;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The title is set first, then the page is swapped, and then the listener is removed.
            // After that, a quick second tap cannot replace the page again.
            case R.id.fragment_real_identity_next_button:

                // 替换标题栏标题
                realIdentityActivity.setTitle(R.string.real_identity_3);

                // 显示实名认证-上传照片
                realIdentityActivity.replaceFragment(RealIdentityUploadImageFragment.newInstance());

                // 清空下一步按钮点击监听
                nextButton.setOnClickListener(null);

                break;

            default:
                break;

        }

    }

}
