/*
 * Shows the outcome of a certification by placing one fragment in a frame. The fragment is chosen
 * from the "STATUS_KEY" extra that start puts in the intent. State 1 shows FaceAuthFragment, and
 * state 3 shows ReasonFragment with the "REASON_KEY" text. Any other state, or no cached user,
 * leaves the frame empty. switchFragment records the displayed fragment in currentFragment and
 * skips a target of the same class.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.milavia.taohua.R;

import app.config.UserManager;
import app.net.bean.UserInfo;
import app.ui.activity.BaseActivity;
import app.identity.photo.FaceAuthFragment;
import app.identity.photo.ReasonFragment;
import app.util.LogUtils;
import app.util.ToastUtil;

import androidx.fragment.app.FragmentTransaction;

public class GoddessCertificationResultActivity extends BaseActivity implements
        View.OnClickListener {

    public ImageView backButton;

    public Fragment currentFragment;

    /**
     * A null activity produces a toast and no navigation.
     */
    public static void start(Activity act, int state, String reason) {
        if (act == null) {
            ToastUtil.showToast("act == null");
            return;
        }

        Intent intent = new Intent(act, GoddessCertificationResultActivity.class);
        intent.putExtra("STATUS_KEY", state);
        intent.putExtra("REASON_KEY", reason);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492910;
    }

    // ##################################################
    // Lifecycle Methods
    // ##################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // On recreation the fragment manager restores fragments it had added, so building one
        // again would put a second copy in the frame.
        if (savedInstanceState == null) {
            initData();
        }
    }

    // ##################################################
    // View Click Methods
    // ##################################################

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;

            default:
                break;
        }
    }

    // ##################################################
    // Private Methods
    // ##################################################

    private void initViews() {
        backButton = findViewById(R.id.button_back);

        backButton.setOnClickListener(this);
    }

    public final void initData() {
        // A missing extra reads as 0, which matches neither state, so no fragment is shown.
        int state = getIntent().getIntExtra("STATUS_KEY", 0);
        String reason = getIntent().getStringExtra("REASON_KEY");
        Fragment fragment = null;

        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) return;

        LogUtils.debug(pageName, "initData-user.getGender() = " + user.getGender());
        LogUtils.debug(pageName, "initData-status = " + state);
        LogUtils.debug(pageName, "initData-reason = " + reason);

        if (state == 1) {
            fragment = FaceAuthFragment.newInstance();
        } else if (state == 3) {
            fragment = ReasonFragment.newInstance(reason);
        }

        if (fragment == null) return;

        showFragment(fragment);
    }

    public void showFragment(Fragment target) {
        switchFragment(currentFragment, target);
    }

    /**
     * Returns early when the target has the same class as the current fragment. Otherwise it shows
     * or adds the target in the frame, hides the previous one, and commits with the enter and exit
     * animations. currentFragment is updated before the transaction is built.
     */
    public final void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != null
                && currentFragment.getClass().getName().equals(to.getClass().getName())) {
            return;
        }

        currentFragment = to;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.goddess_result_enter,
                R.anim.goddess_result_exit);

        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.frame_goddess_result, to);
        }

        if (from != null) {
            transaction.hide(from);
        }

        transaction.commit();
    }
}
