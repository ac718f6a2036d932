package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.taohua.R;

import app.identity.photo.WalletFragment;
import app.ui.activity.BaseActivity;

/**
 * The wallet page: hosts WalletFragment for one wallet type (1 cash, 2 petals), which the
 * fragment reads back from its "type" argument.
 */
public class WalletNewActivity extends BaseActivity {

    public static final String WALLET_TYPE = "WALLET_TYPE";

    public static void start(Context context, int walletType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WalletNewActivity.class);
        intent.putExtra(WALLET_TYPE, walletType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            int walletType = getIntent().getIntExtra(WALLET_TYPE, 2);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wallet_container, WalletFragment.newInstance(walletType))
                    .commit();
        }
    }
}
