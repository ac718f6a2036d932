/*
 * Final screen of the real-identity flow, shown after a successful face-verification commit. Its
 * single done button finishes the host activity, which closes the whole flow instead of going back
 * to an earlier step.
 */
package app.identity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.chat.recent.BaseLazyFragment;

public class RealIdentityResultFragment extends BaseLazyFragment implements View.OnClickListener {
    private RealIdentityActivity hostActivity;

    private TextView doneButton;

    public static RealIdentityResultFragment newInstance() {
        return new RealIdentityResultFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_real_identity_result;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The cast assumes RealIdentityActivity hosts this fragment; any other host throws
        // ClassCastException here.
        hostActivity = (RealIdentityActivity) getActivity();

        doneButton = rootView.findViewById(R.id.tv_real_identity_result_done);

        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_real_identity_result_done:
                // Finishing the activity ends every fragment of the flow together, not just this
                // one.
                hostActivity.finish();
                break;

            default:
                break;
        }
    }
}
