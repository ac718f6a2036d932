/*
 * Hosts three post lists in a ViewPager2 behind a custom TabLayout labelled 社区, 同城 and 关注
 * (community, same city, following). Tabs and pages are kept in step both ways: selecting a tab
 * moves the pager, and a page change selects the matching tab. Each tab's custom view carries a
 * red dot that is shown while the tab is selected or reselected and hidden when it is unselected.
 */
package app.profile.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.StressTabLayout;

import app.ui.base.BaseFragment;
import app.util.Logger;

public class DynamicTabsFragment extends BaseFragment {


    public ViewPager2 viewPager;
    public StressTabLayout tabLayout;

    /**
     * Inflates a tab view with its label and a dot image set to the red drawable; the dot's
     * visibility is then driven by the tab listener below.
     */
    public final View createTabView(String text) {
        View tabView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.layout_dynamic_tab_view, null);
        TextView title = tabView.findViewById(R.id.layout_dynamic_tab_view_title);
        title.setText(text);

        ImageView dotView = tabView.findViewById(R.id.layout_dynamic_tab_view_newmsg);
        dotView.setImageResource(R.drawable.dot_red);
        return tabView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Logger.log("FragmentDynamic onCreateView");
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic_tabs, null);
        initViews(parent);

        parent.setClickable(true);

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("FragmentDynamic onDestroyView");
        tabLayout = null;
        viewPager = null;
    }

    public void initViews(View parent) {

        tabLayout = parent.findViewById(R.id.fragment_dynamic_tabs_tablayout);
        viewPager = parent.findViewById(R.id.fragment_dynamic_tabs_viewpager);
        // With swiping off, pages change only through tab selection.
        viewPager.setUserInputEnabled(false);
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("社区")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("同城")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("关注")));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselect and select make the dot visible; unselect hides it again.
                tab.getCustomView().findViewById(R.id.layout_dynamic_tab_view_newmsg).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().findViewById(R.id.layout_dynamic_tab_view_newmsg).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.layout_dynamic_tab_view_newmsg).setVisibility(View.GONE);
            }
        });
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this);
        // The pager's own state saving is turned off, so it does not restore a saved state when
        // recreated.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // If the tab is already selected, TabLayout reports a reselect rather than a
                // select, so this does not call setCurrentItem again.
                tabLayout.getTabAt(position).select();
            }
        });
    }

    /**
     * Backed by this fragment, so the page fragments are its child fragments and follow its
     * lifecycle.
     */
    public class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        /**
         * Maps position 0 to type 1, position 1 to type 2 and position 2 to type 3; any other
         * position falls back to type 1.
         */
        @Override
        public Fragment createFragment(int position) {
            if (position == 1) {
                return DynamicListFragment.newInstance(2);
            } else if (position == 2) {
                return DynamicListFragment.newInstance(3);
            }

            return DynamicListFragment.newInstance(1);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}
