/*
 * Shows a user's detail in a UserDetailFragment, for the user id that start passes in the extras
 * bundle. The window is marked secure, and the fragment is added once under a fixed tag.
 */
package com.milavia.taohua.main.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.milavia.taohua.R;

import app.ui.base.SessionActivity;
import app.dialog.UserDetailFragment;

import androidx.fragment.app.FragmentTransaction;

public class DetailActivity extends SessionActivity {
    public long userId;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_detail);

        final Window window = getWindow();
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // The activity must be launched with an extras bundle, as start does, because getExtras is
        // used directly.
        userId = getIntent().getExtras().getLong("USERID");

        // After recreation the fragment manager restores the fragment under this tag, so it is
        // added only on a fresh start and is not duplicated.
        if (getSupportFragmentManager().findFragmentByTag("fragment_park_detail") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            UserDetailFragment fragment = UserDetailFragment.newInstance(userId);
            transaction.add(R.id.fragment, fragment, "fragment_park_detail");
            // Because the transaction is on the back stack, the first back press pops the fragment
            // before the activity itself finishes.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    //helper to start this activity
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, DetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putLong("USERID", userId);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }
}
