/*
 * Shows the closing page of the real-identity flow. Once the activity is created, it binds two
 * buttons, and either one closes the host RealIdentityActivity, which the cast in initViews
 * requires as the host.
 */
package app.identity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.chat.recent.BaseLazyFragment;

public class IdentityResultFragment extends BaseLazyFragment implements View.OnClickListener {

    public TextView confirmButton;
    public TextView finishButton;
    public RealIdentityActivity activity;

    public static IdentityResultFragment newInstance() {
        return new IdentityResultFragment();
    }

    public final void initViews() {
        // Views are looked up in rootView, which BaseLazyFragment sets, so this runs from
        // onActivityCreated after inflation.
        activity = (RealIdentityActivity) getActivity();
        confirmButton = rootView.findViewById(R.id.tv_ok);
        finishButton = rootView.findViewById(R.id.tv_finish);

        confirmButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_identity_result;
    }

    @Override
    public void lazyLoad() {
        //nothing to do.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_ok and tv_finish both act. They close the whole RealIdentityActivity, not just this page.
        if (id == R.id.tv_ok || id == R.id.tv_finish) {
            activity.finish();
        }
    }
}
