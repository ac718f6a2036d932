/*
 * Hosts a ProgramDetailFragment for the MyProgramInfo passed in the start intent under
 * RADIO_DATA_KEY. Both onCreate and onNewIntent read that extra and then replace whatever fragment
 * sits in radio_body_layout with a new one built from it. A repeat launch delivered to an existing
 * instance therefore shows the new program.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.taohua.R;
import com.milavia.taohua.bean.MyProgramInfo;

import androidx.fragment.app.FragmentTransaction;

import app.common.core.ui.feature.fragment.ProgramDetailFragment;
import app.ui.activity.BaseActivity;
import app.util.LogUtils;

public class ProgramDetailActivity extends BaseActivity {

    public MyProgramInfo programInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_program_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntentData(getIntent());
        initViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // getIntent() is not updated by onNewIntent, so the delivered intent is read directly.
        loadIntentData(intent);
        initViews();
    }

    public final void loadIntentData(Intent intent) {
        LogUtils.debug(pageName, "initData()......");

        programInfo = intent.getParcelableExtra("RADIO_DATA_KEY");
    }

    private void initViews() {
        showProgramFragment();
    }

    public final void showProgramFragment() {
        ProgramDetailFragment programFragment = ProgramDetailFragment.newInstance(programInfo);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so a second call from onNewIntent or a recreated activity
        // leaves a single fragment in the container.
        transaction.replace(R.id.radio_body_layout, programFragment);
        transaction.commit();
    }

    public static void start(Activity activity, MyProgramInfo myProgramInfo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ProgramDetailActivity.class);
        intent.putExtra("RADIO_DATA_KEY", myProgramInfo);
        activity.startActivity(intent);
    }
}
