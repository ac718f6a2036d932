/*
 * Shows a reason string passed in through newInstance. On confirm, it opens
 * GoddessCertificationActivity and finishes the current activity. onActivityCreated binds the
 * views before calling loadReason, because loadReason writes into the text view.
 */
package app.identity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.chat.recent.BaseLazyFragment;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.GoddessCertificationActivity;

public class ReasonFragment extends BaseLazyFragment implements View.OnClickListener {

    // the fragment initialization parameters
    private static final String REASON_KEY = "REASON_KEY";

    public TextView reasonText;
    public TextView confirmButton;

    public String reason;

    public static ReasonFragment newInstance(String reason) {
        ReasonFragment fragment = new ReasonFragment();
        Bundle args = new Bundle();
        args.putString(REASON_KEY, reason);
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadReason() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without an arguments Bundle the text view keeps its layout text; a Bundle without
            // the key yields null.
            reason = arguments.getString(REASON_KEY);
            reasonText.setText(reason);
        }

    }

    public final void initViews() {

        reasonText = rootView.findViewById(R.id.fragment_reason_text_view);
        confirmButton = rootView.findViewById(R.id.fragment_reason_confirm_button);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        loadReason();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_real_identity_reason;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_reason_confirm_button:

                // The next screen is started before the current activity finishes, so the user
                // lands on it rather than on the screen below.
                GoddessCertificationActivity.start(getActivity());
                getActivity().finish();

                break;

            default:
                break;

        }

    }
}
