package com.milavia.taohua.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.UnlockPatternSettingActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import app.chat.message.AccountManager;
import app.config.UserManager;
import app.gallery.album.grid.MainPagerAdapter;
import app.util.SharedPrefUtil;
import app.ui.base.SessionActivity;

/**
 * The main screen: the five tabs (park, dynamics, centre, messages, me) and the message badge,
 * which follows the IM's unread total. A saved gesture lock is asked for when it opens.
 */
public class MainActivity extends SessionActivity {

    public TextView messageBadge;
    public ViewPager2 mainPager;
    public MainPagerAdapter pagerAdapter;
    /** The tab bar's five slots, in the pager's order. */
    public TextView[] tabViews;

    public Observer<List<RecentContact>> unreadObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            updateMessageBadge(AccountManager.getInstance().getTotalUnreadCount());
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        messageBadge = findViewById(R.id.tab_message_badge);

        mainPager = findViewById(R.id.main_pager);
        pagerAdapter = new MainPagerAdapter(this);
        // Pages change only through the tab bar; the park page has its own horizontal pager.
        mainPager.setUserInputEnabled(false);
        mainPager.setAdapter(pagerAdapter);

        tabViews = new TextView[]{findViewById(R.id.tab_park), findViewById(R.id.tab_dynamic),
                findViewById(R.id.tab_center), findViewById(R.id.tab_message), findViewById(R.id.tab_me)};
        for (int i = 0; i < tabViews.length; i++) {
            final int position = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        mainPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the current tab's label is drawn in the accent colour (the centre has none).
                for (int i = 0; i < tabViews.length; i++) {
                    if (i != 2) {
                        tabViews[i].setTextColor(ContextCompat.getColor(MainActivity.this,
                                i == position ? R.color.app_pink_dark : R.color.text_normal));
                    }
                }
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(unreadObserver, true);
        updateMessageBadge(AccountManager.getInstance().getTotalUnreadCount());
        // The lock is saved as the user's id followed by the pattern.
        if (SharedPrefUtil.getString(this, "PATTERN_PASSWORD_KEY", "").startsWith(String.valueOf(UserManager.getInstance().getUserInfo().getId()))) {
            UnlockPatternSettingActivity.start(this);
        }
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(unreadObserver, false);
        super.onDestroy();
    }

    /**
     * Shows the page of a tab (0 park, 1 dynamics, 2 centre, 3 messages, 4 me).
     */
    public void selectTab(int position) {
        mainPager.setCurrentItem(position, false);
    }

    /**
     * Shows the unread count on the messages tab; 0 hides the badge.
     */
    public void updateMessageBadge(int count) {
        messageBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        messageBadge.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
