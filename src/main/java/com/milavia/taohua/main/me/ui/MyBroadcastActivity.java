/*
 * Hosts a tabbed pager of broadcast lists and a publish button. onCreate registers with RxBus
 * before building the views, then handleIntent selects the tab named in the intent; onNewIntent
 * repeats that for a reused instance. Two bus subscriptions jump to tab 0 or tab 1 after something
 * is published, but only when AppConfig's isShowProgress flag is on. The publish button first
 * blocks muted users, then opens either the dynamic publisher directly or a sheet offering both
 * publishers, depending on the same flag.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.taohua.R;

import ext.app.core.adapter.TabPagerAdapter;
import app.net.bean.UserInfo;
import app.config.AppConfig;
import app.config.UserManager;
import app.identity.photo.DynamicListContract;
import app.profile.dynamic.DynamicMoreSheet;
import app.util.ClickUtils;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

public class MyBroadcastActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;
    public TextView publishButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    public String[] tabTitles;
    /**
     * Tab index from the latest intent, 0 when none was given.
     */
    public int pageIndex;

    /**
     * A null activity is ignored; pageIndex picks the tab that opens first.
     */
    public static void start(Activity activity, int pageIndex) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyBroadcastActivity.class);
        intent.putExtra("PAGE_INDEX_KEY", pageIndex);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handlers touch viewPager, and any exception inside them is caught and dropped.
        RxBus.get().register(this);
        setContentView(R.layout.activity_my_broadcast);
        initViews();
        // Runs after initViews because it needs viewPager with its adapter already set.
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling into the destroyed activity.
        RxBus.get().unregister(this);
        if (tabTitles != null) {
            tabTitles = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    @Subscribe(tags = {@Tag("EVENT_RELEASE_NEW_DYNAMIC")})
    public void onEventReleaseNewDynamic(Boolean value) {
        try {
            boolean isShowProgram = AppConfig.getInstance().isShowProgress();
            // With the flag off the event does nothing.
            if (isShowProgram) {
                // 选中动态标签
                int index = viewPager.getCurrentItem();
                // Switches only when another tab is showing.
                if (index != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(tags = {@Tag("EVENT_RELEASE_NEW_PROGRAM")})
    public void onEventReleaseNewProgram(Boolean value) {
        try {
            boolean isShowProgram = AppConfig.getInstance().isShowProgress();
            if (isShowProgram) {
                int index = viewPager.getCurrentItem();
                if (index != 1) {
                    viewPager.setCurrentItem(1);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not updated here because setIntent is not called; only the tab changes.
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        pageIndex = intent.getIntExtra("PAGE_INDEX_KEY", 0);
        // ViewPager clamps an out-of-range index to the nearest valid page.
        viewPager.setCurrentItem(pageIndex);
    }

    public final void initViews() {
        backButton = findViewById(R.id.back_previous_button);
        titleView = findViewById(R.id.broadcast_title_view);
        publishButton = findViewById(R.id.publish_broadcast_button);
        tabLayout = findViewById(R.id.broadcast_tab_view);
        viewPager = findViewById(R.id.broadcast_tab_pager);
        AppConfig.getInstance().isShowProgress();
        // 初始化ViewPager
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        fragments.add(new DynamicListContract());
        // Titles come from a resource array; setupWithViewPager builds the tabs from the adapter's
        // page titles.
        tabTitles = getResources().getStringArray(R.array.broadcast_tab_dynamics);

        pagerAdapter.setTitles(tabTitles);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_previous_button:
                finish();
                break;
            case R.id.publish_broadcast_button:
                showPublishDialog();
                break;
        }
    }

    public void showPublishDialog() {
        // Repeated rapid taps are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // A muted user gets a notice with a single confirm button, and nothing is published.
        if (userInfo.isMute()) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setTitle(R.string.dialog_notice);
            builder.setMessage(R.string.mute_notice_content);
            builder.addAction(0, R.string.confirm, QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
            builder.create(R.style.BaseDialogAnimationBottom).show();
            return;
        }

        boolean isShowProgram = AppConfig.getInstance().isShowProgress();
        // With the flag off, the dynamic publisher opens directly.
        if (!isShowProgram) {
            PublishDynamicActivity.start(this);
            return;
        }
        DynamicMoreSheet moreSheet = new DynamicMoreSheet(this);
        moreSheet.setPublishMode(true);
        // The sheet's onDeleteClick opens the program publisher and onReportClick opens the
        // dynamic publisher, each after dismissing the sheet.
        moreSheet.setListener(new DynamicMoreSheet.MoreActionListener() {
            @Override
            public void onDeleteClick(QMUIBottomSheet actionSheet) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
                PublishProgramActivity.start(MyBroadcastActivity.this);
            }

            @Override
            public void onReportClick(QMUIBottomSheet action) {
                if (action != null) {
                    action.dismiss();
                }
                PublishDynamicActivity.start(MyBroadcastActivity.this);
            }
        });
        moreSheet.build().show();
    }
}
