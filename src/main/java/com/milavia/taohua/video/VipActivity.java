/*
 * Shows two fragment pages in a ViewPager2 and uses a two-button RadioGroup as tabs, keeping them
 * in sync in both directions. Checking a tab moves the pager and recolors the buttons. Swiping
 * checks the matching button, which fires the tab listener again and asks for the page already
 * shown. The back button opens MeiLiWomenActivity and then closes this screen.
 */
package com.milavia.taohua.video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import common.SuperVipFragment;
import common.VipFragment;
import app.ui.base.SessionActivity;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends SessionActivity {

    public RadioGroup tabGroup;
    public ViewPager2 viewPager;
    public ImageView backButton;
    public VipPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // setupPager, which uses tabGroup and viewPager.
        setContentView(2131493388);

        initView();
        setupPager();
    }

    private void onTabChecked(RadioGroup group, int i) {
        // Maps the checked button id to a page: the first id gives page 0, the second gives page
        // 1. Any other id leaves index at 0 and recolors nothing.
        int index = 0;
        switch (i) {
            // The casts assume the group's first two children are RadioButtons in page order; the
            // checked one gets the #FBD675 color and the other turns white.
            case 2131297304:
                index = 0;
                ((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.parseColor("#FBD675"));
                ((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.WHITE);
                break;
            case 2131297305:
                index = 1;
                ((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.parseColor("#FBD675"));
                ((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.WHITE);
                break;
        }
        // Scrolls smoothly. When this is reached through onPageSelected's setChecked, the target
        // is already the current page.
        viewPager.setCurrentItem(index, true);
    }


    public final void initView() {
        tabGroup = findViewById(2131298208);
        viewPager = findViewById(2131298210);
        backButton = findViewById(2131296721);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not just close: it starts MeiLiWomenActivity first and then finishes.
                startActivity(new Intent(getBaseContext(), MeiLiWomenActivity.class));
                finish();
            }
        });
    }

    /**
     * 设置页面内容（嵌入式 ViewPager2）
     */
    public final void setupPager() {

        // 添加页面
        VipFragment vipFragment = new VipFragment();
        SuperVipFragment supervipFragment = new SuperVipFragment();


         // Both fragments are added before the adapter is attached, so getItemCount already
         // reports 2 when the pager first lays out.
         pagerAdapter = new VipPagerAdapter(this);

        pagerAdapter.addFragment(vipFragment);
        pagerAdapter.addFragment(supervipFragment);
        // The tab listener is set only after the adapter is attached, so onTabChecked can always
        // move the pager to a page that exists.
        viewPager.setAdapter(pagerAdapter);

        // 与导航按钮联动
        tabGroup.setOnCheckedChangeListener((group, i) -> onTabChecked(group, i));

        // viewpager切换监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button at this position fires onTabChecked, which recolors the tabs
                // and asks for this same page. The switch below then recolors again, which leaves
                // the same result.
                super.onPageSelected(position);
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
                switch (position) {
                    case 0:
                        ((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.parseColor("#FBD675"));
                        ((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.WHITE);
                        break;
                    case 1:
                        ((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.parseColor("#FBD675"));
                        ((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.WHITE);
                        break;
                }
            }
        });
    }

    // 定义 ViewPager2 的适配器类
    public class VipPagerAdapter extends FragmentStateAdapter {

        /**
         * Pages are kept in the order added, and position n shows fragments.get(n), so the add
         * order must match the order of the tab buttons.
         */
        public final List<Fragment> fragments = new ArrayList<>();

        public VipPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
