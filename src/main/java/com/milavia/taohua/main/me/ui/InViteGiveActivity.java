package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;

import app.config.UserManager;
import app.net.bean.UserInfo;

/**
 * The invite-a-friend web page. The page's address ends in "?", and the inviting user's id is
 * added as its query, so the page knows whose invitation it hands out.
 */
public class InViteGiveActivity extends WebActivity {

    public static void start(Context context, String url) {
        if (context == null) {
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        Intent intent = new Intent(context, InViteGiveActivity.class);
        intent.putExtra(KEY_URL, userInfo == null ? url : url + "userId=" + userInfo.getId());
        context.startActivity(intent);
    }
}
