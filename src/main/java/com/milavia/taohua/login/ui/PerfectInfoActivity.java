/*
 * Hosts profile registration, starting with GenderFragment. Back does not navigate; it shows a
 * dialog that cannot be cancelled and offers continue or quit. Quitting reports which step was
 * abandoned, then returns to LoginActivity in a cleared task.
 */
package com.milavia.taohua.login.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.milavia.taohua.R;

import app.ui.base.BaseActivity;
import app.net.bean.LogBean;
import app.login.fragment.GenderFragment;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.shared.core.ui.dialog.basic.OptionDialog;

public class PerfectInfoActivity extends BaseActivity {

    public OptionDialog optionDialog;

    /**
     * Every back press is intercepted and builds a new dialog, replacing the one in the field.
     */
    @Override
    public void onBackPressed() {
        showOptionDialog(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // The tag check keeps a recreated activity from adding a second GenderFragment.
        if (getSupportFragmentManager().findFragmentByTag("fragment_perfect_sex") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_container, new GenderFragment(), "fragment_perfect_sex");
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void showOptionDialog(Context context) {
        optionDialog = new OptionDialog(PerfectInfoActivity.this, new OptionDialog.OnOptionClickListener() {
            @Override
            public void onClick(View v) {
                // Continue and the tips text only close the dialog; quit closes it and then
                // cancels registration.
                switch (v.getId()) {
                    case R.id.btn_continue:
                        optionDialog.dismiss();
                        break;
                    case R.id.btn_quit:
                        optionDialog.dismiss();
                        cancelRegistration();
                        break;
                    case R.id.tv_tips:
                        optionDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        optionDialog.show();
        // With cancelable off, neither back nor an outside tap closes the dialog, so only its
        // buttons can.
        optionDialog.setCancelable(false);
    }

    public void cancelRegistration(){
        LogBean info = new LogBean();
        // The step is chosen by whether a fragment tagged fragment_perfect exists. Without it the
        // report is type 52, step_sex; with it the report is type 53, step_three.
        if (getSupportFragmentManager().findFragmentByTag("fragment_perfect") == null) {
            info.setType(52);
            info.setTitle("step_sex");
        } else {
            info.setType(53);
            info.setTitle("step_three");
        }

        info.setP2("user cancle regist");
        LoginRepository.reportLog(info).observe(PerfectInfoActivity.this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                // Runs only after the report returns, whatever its result. Passing false clears
                // the task without showing the kick-out dialog.
                LoginActivity.startWithKickOut(PerfectInfoActivity.this, false);
                finish();
            }
        });

    }
}
