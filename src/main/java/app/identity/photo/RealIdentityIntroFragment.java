/*
 * Intro screen whose only action is the title text: tapping it retitles the host
 * RealIdentityActivity and replaces this fragment with FaceRecognitionFragment. The view id it
 * uses for that text is the same one the certification center fragment uses for its title.
 */
package app.identity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import app.chat.recent.BaseLazyFragment;

public class RealIdentityIntroFragment extends BaseLazyFragment implements View.OnClickListener {
    private RealIdentityActivity hostActivity;

    // views
    private TextView titleText;

    public static RealIdentityIntroFragment newInstance() {
        return new RealIdentityIntroFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_real_identity_intro;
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

        titleText = rootView.findViewById(R.id.tv_certification_center_title);

        titleText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_certification_center_title:
                hostActivity.setTitle(R.string.text_goddess_certification);
                // Replacing the fragment, rather than adding it, means this intro is no longer
                // shown once the face step starts.
                hostActivity.replaceFragment(FaceRecognitionFragment.newInstance());
            break;

            default:
                break;
        }
    }
}
