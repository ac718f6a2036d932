/*
 * Shows a single done button and closes the hosting RealIdentityActivity when it is tapped. The
 * activity reference and the click listener are bound in onActivityCreated.
 */
package app.identity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.chat.recent.BaseLazyFragment;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

public class RealIdentityDoneFragment extends BaseLazyFragment implements View.OnClickListener {

    public RealIdentityActivity realIdentityActivity;

    public TextView doneButton;

    public static RealIdentityDoneFragment newInstance() {

        return new RealIdentityDoneFragment();
    }

    public final void initViews() {

        // The cast requires the host to be RealIdentityActivity; onClick calls finish on this
        // reference.
        realIdentityActivity = (RealIdentityActivity) getActivity();
        doneButton = rootView.findViewById(R.id.fragment_real_identity_done_button);
        doneButton.setOnClickListener(this);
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

        return R.layout.fragment_real_identity_done;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_real_identity_done_button:

                realIdentityActivity.finish();

                break;

            default:
                break;

        }

    }

}
