/*
 * Runs a multi-step identity verification flow inside one fragment container. The first step is
 * chosen from the launch intent's status extra, or else from the cached user's face-auth and
 * gender values. All swaps go through replaceFragment and showFragment, which show or add the new
 * fragment, hide the previous one and record it in currentFragment. The back button uses the class
 * of currentFragment to pick a previous step or to finish. certificationInfo is stored by
 * setCertificationInfo and handed back to RealIdentityFragment when stepping back from the done or
 * result screens.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavia.taohua.R;

import app.ui.activity.BaseActivity;
import app.chat.recent.BaseLazyFragment;
import app.config.UserManager;
import app.identity.photo.CertificationCenterFragment;
import app.identity.photo.GoddessCertificationCenterFragment;
import app.identity.photo.IdentityGuideFragment;
import app.identity.photo.IdentityResultFragment;
import app.identity.photo.RealIdentityDoneFragment;
import app.identity.photo.RealIdentityFragment;
import app.identity.photo.RealIdentityIntroFragment;
import app.identity.photo.RealIdentityNextFragment;
import app.identity.photo.RealIdentityPhotoFragment;
import app.identity.photo.RealIdentityPhotoFragment2;
import app.identity.photo.RealIdentityUploadImageFragment;
import app.net.bean.RealIdentityInfo;
import app.net.bean.UserInfo;
import app.util.LogUtils;

public class RealIdentityActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView closeButton;
    /**
     * Set from the intent extra in initData, -1 when the extra is absent; the value 4 routes
     * straight to CertificationCenterFragment.
     */
    public int goddessCertificationStatus;
    /**
     * Visible fragment in R.id.fragment_container; showFragment uses it to skip same-class swaps,
     * and onClick uses its class to choose the back step.
     */
    public Fragment currentFragment;
    /**
     * Null until setCertificationInfo is called; passed as is to RealIdentityFragment.newInstance
     * on back navigation.
     */
    public RealIdentityInfo certificationInfo;

    /**
     * A null context starts nothing; status goes under the same key string that initData reads.
     */
    public static void start(Context context, int status) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealIdentityActivity.class);
        intent.putExtra("GODDESS_CERFICTION_STATUS_KEY", status);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_authentication;
    }

    private void initViews() {
        backButton = findViewById(R.id.back_bt);
        closeButton = findViewById(R.id.close_tv);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.back_bt:
                if (currentFragment != null) {
                    if(currentFragment.getClass().getName().equals(RealIdentityDoneFragment.class.getName())){
                        replaceFragment(RealIdentityFragment.newInstance(certificationInfo));
                    }else if(currentFragment.getClass().getName().equals(IdentityResultFragment.class.getName())){
                        replaceFragment(RealIdentityFragment.newInstance(certificationInfo));
                    }else if(currentFragment.getClass().getName().equals(RealIdentityFragment.class.getName())){
                        replaceFragment(RealIdentityUploadImageFragment.newInstance());
                    }else if(currentFragment.getClass().getName().equals(RealIdentityNextFragment.class.getName()) || currentFragment.getClass().getName().equals(IdentityGuideFragment.class.getName())
                            || currentFragment.getClass().getName().equals(RealIdentityIntroFragment.class.getName())
                            || currentFragment.getClass().getName().equals(GoddessCertificationCenterFragment.class.getName())
                            || currentFragment.getClass().getName().equals(RealIdentityPhotoFragment2.class.getName())
                      || currentFragment.getClass().getName().equals(CertificationCenterFragment.class.getName())
                            || currentFragment.getClass().getName().equals(RealIdentityPhotoFragment.class.getName())
                    ){
                        finish();
                    }else{
                        // Reselects the entry fragment; if it has the same class as the current
                        // one, showFragment ignores it.
                        initData(getIntent());
                    }
                }else{
                    finish();
                }
                break;
            case R.id.close_tv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // After recreation the fragment manager restores the fragments, so the last visible one in
        // the container becomes current and initData does not add a second copy.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                    currentFragment = f;
                }
            }
        }
        // Reached on a fresh start, or when restored state had no visible fragment in the
        // container.
        if (currentFragment == null) {
            initData(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns step selection with the new intent's status, still subject to the same-class skip
        // in showFragment.
        initData(intent);
    }

    /**
     * Example: status 4 shows CertificationCenterFragment whatever the user. Otherwise a null
     * cached user shows nothing. faceAuth 1 with gender 1 gives the intro screen and with gender 2
     * the goddess center; any other faceAuth gives RealIdentityNextFragment for gender 1 and
     * IdentityGuideFragment for gender 2.
     */
    public final void initData(Intent intent) {
        goddessCertificationStatus = intent.getIntExtra("GODDESS_CERFICTION_STATUS_KEY", -1);
        LogUtils.debug(pageName, "initData-goddessCertificationStatus = " + goddessCertificationStatus);
        BaseLazyFragment fragment = null;
        if (goddessCertificationStatus == 4) {
            fragment = CertificationCenterFragment.newInstance();
            replaceFragment(fragment);
            return;
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        LogUtils.debug(pageName, "initData-user.getGender() = " + user.getGender());
        if (user.getFaceAuth() == 1) {
            if (user.getGender() == 1) {
                fragment = RealIdentityIntroFragment.newInstance();
            } else if (user.getGender() == 2) {
                fragment = GoddessCertificationCenterFragment.newInstance();
            }
        } else if (user.getFaceAuth() == 2) {
            if (user.getGender() == 1) {
                fragment = RealIdentityNextFragment.newInstance();
            } else if (user.getGender() == 2) {
                fragment = IdentityGuideFragment.newInstance();
            }
        } else {
            if (user.getGender() == 1) {
                fragment = RealIdentityNextFragment.newInstance();
            } else if (user.getGender() == 2) {
                fragment = IdentityGuideFragment.newInstance();
            }
        }

        // fragment stays null for a gender other than 1 or 2, and showFragment then returns
        // without a change.
        replaceFragment(fragment);
    }

    public void replaceFragment(Fragment newFragment) {
        // The field is passed as the fragment to hide, because showFragment overwrites the field
        // before it hides anything.
        showFragment(currentFragment, newFragment);
    }

    /**
     * The parameter hides the field of the same name: the parameter is the outgoing fragment and
     * the field becomes the incoming one. Returns early on a null new fragment or one of the same
     * class as the current one. An already attached instance is shown instead of being added
     * twice.
     */
    public final void showFragment(Fragment currentFragment, Fragment newFragment){
        if (newFragment == null) {
            return;
        }
        if (this.currentFragment != null && this.currentFragment.getClass().getName().equals(newFragment.getClass().getName())) {
            return;
        }
        // The field is updated before the transaction runs, because commit() only schedules the
        // transaction, so later calls already see the new fragment.
        this.currentFragment = newFragment;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        if (newFragment.isAdded()) {
            transaction.show(newFragment);
        } else {
            transaction.add(R.id.fragment_container, newFragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.commit();
    }

    /**
     * Stores the info that back navigation from the done and result screens passes to
     * RealIdentityFragment.
     */
    public void setCertificationInfo(RealIdentityInfo info) {
        certificationInfo = info;
    }

}
