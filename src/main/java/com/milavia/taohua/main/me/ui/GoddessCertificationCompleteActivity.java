/*
 * Confirmation screen shown after a successful certification request. Its single button opens
 * RealIdentityActivity with the argument 4 and closes this screen.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.taohua.R;

import app.ui.activity.BaseActivity;

public class GoddessCertificationCompleteActivity extends BaseActivity implements
        View.OnClickListener {

    public TextView nextButton;

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity act) {
        if (act == null) {
            return;
        }

        Intent intent = new Intent(act, GoddessCertificationCompleteActivity.class);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492909;
    }

    // ##################################################
    // Lifecycle Methods
    // ##################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    // ##################################################
    // View Click Methods
    // ##################################################

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next_goddess_complete:
                RealIdentityActivity.start(this, 4);
                // Finishing here removes this screen from the back stack, so pressing back from
                // the next screen skips it.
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
        nextButton = findViewById(R.id.button_next_goddess_complete);

        nextButton.setOnClickListener(this);
    }
}
