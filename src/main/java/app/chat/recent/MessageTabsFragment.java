/*
 * Builds the message center screen: a header of count badges and shortcut rows, a settings popup,
 * and a two-page pager of recent contacts and system messages kept in step with a two-tab strip.
 * initViews runs from onViewCreated and wires all of this. The pager's adapter records each child
 * it creates in fragments, which selectTab later uses to reach the system page and call one of its
 * openers by type code. Badge setters can be called at any time and skip views not yet bound,
 * while onResume and onPause bracket the resumed period with calls to the messaging SDK's
 * chatting-account setting.
 */
package app.chat.recent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.NewMessageNotificationActivity;
import com.milavia.taohua.main.msg.ui.LikeActivity;
import com.milavia.taohua.main.ui.MainActivity;
import com.milavia.taohua.widget.StressTabLayout;

import app.ui.dialog.AnchorPopup;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.TwoOptionDialog;
import app.chat.message.AccountManager;
import app.util.BadgeUtils;
import app.util.ResourceUtil;
import app.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageTabsFragment extends BaseLazyFragment implements View.OnClickListener {

    public StressTabLayout tabLayout;
    public ViewPager2 viewPager;

    public TextView unreadTotalText;

    /**
     * Count badges: each setter writes the number, shows the view only for counts above zero, and
     * does nothing while the view is still null before initViews.
     */
    public TextView likeBadge;
    public TextView commentBadge;
    public TextView followBadge;
    public TextView fansBadge;
    public TextView notifyBadge;

    public ImageView settingsButton;

    public RelativeLayout commentLayout;
    public RelativeLayout likeLayout;
    public RelativeLayout followLayout;
    public RelativeLayout notifyLayout;

    /**
     * Child fragments in the order the adapter created them, not by page; selectTab reads index 1
     * as the system page, and onDestroyView empties the list and nulls it.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_center;
    }

    public void setFansBadge(int count) {
        if (fansBadge != null) {
            fansBadge.setText(String.valueOf(count));
            fansBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setNotifyBadge(int count) {
        if (notifyBadge != null) {
            notifyBadge.setText(String.valueOf(count));
            notifyBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setLikeBadge(int count) {
        if (likeBadge != null) {
            likeBadge.setText(String.valueOf(count));
            likeBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }

        // The like count is added on top of the total unread count for the host's badges, e.g. 5
        // unread plus 3 likes shows 8.
        updateMainBadge(count);
    }

    /**
     * Looks up the views, wires the header rows and the settings icon to onClick, adds two tabs
     * with empty titles, and links tabs and pager in both directions. It needs rootView to be
     * inflated, which is why it runs from onViewCreated.
     */
    public final void initViews() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);

        unreadTotalText = rootView.findViewById(R.id.tv_unread_count);

        likeBadge = rootView.findViewById(R.id.tv_like_badge);

        commentLayout = rootView.findViewById(R.id.rl_msg_author_comment);
        likeLayout = rootView.findViewById(R.id.rl_msg_author_like);
        followLayout = rootView.findViewById(R.id.rl_msg_author_follow);
        notifyLayout = rootView.findViewById(R.id.rl_msg_incoming_notify);

        commentBadge = rootView.findViewById(R.id.tv_comment_badge);
        followBadge = rootView.findViewById(R.id.tv_follow_badge);
        fansBadge = rootView.findViewById(R.id.tv_fans_badge);
        notifyBadge = rootView.findViewById(R.id.tv_notify_badge);

        settingsButton = rootView.findViewById(R.id.iv_settings);

        notifyLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        // first tab
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setCustomView(createTabView(""));
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setCustomView(createTabView(""));
        tabLayout.addTab(secondTab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The stress icon marks the selected tab: it is shown on select and reselect and
                // hidden on unselect.
                tab.getCustomView().findViewById(R.id.stress).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager, and the pager's onPageSelected selects the tab
                // back; the loop stops because selecting the tab that is already selected goes to
                // onTabReselected, which only shows the icon.
                viewPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().findViewById(R.id.stress).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.stress).setVisibility(View.GONE);
            }
        });

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this);
        // Turns off saved-state handling for the pager view, so its current page and the adapter's
        // fragment state are neither written to nor restored from the instance bundle.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of one, the neighbour of the current page is also kept created, so with
        // only two pages both child fragments exist once the pager is laid out.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.getTabAt(position).select();
            }
        });
    }

    public void refreshUnreadTotal() {
        // Has no null check on unreadTotalText, so it must run only after initViews.
        int totalUnreadCount = AccountManager.getInstance().getTotalUnreadCount();
        unreadTotalText.setText(String.valueOf(totalUnreadCount));
        unreadTotalText.setVisibility(totalUnreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /** Before the child fragments' views, which a restored RecentContactFragment asks for at once. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_msg_author_comment:
                // The header rows pass fixed numeric codes to LikeActivity; the notify row instead
                // switches to page 1 and hands code 200 to the system page through selectTab.
                LikeActivity.start(getActivity(), 800);
                break;
            case R.id.rl_msg_author_like:
                LikeActivity.start(getActivity(), 600);
                break;
            case R.id.rl_msg_author_follow:
                LikeActivity.start(getActivity(), 1000);
                break;
            case R.id.rl_msg_incoming_notify:
                selectTab(1, 200);
                break;
            case R.id.iv_settings:
                // The popup is anchored below and to the left of the settings icon, shifted by
                // offsets read from dimension resources.
                int xOff = ResourceUtil.getDimenOffset(R.dimen.dynamic_more_popup_xoff);
                int yOff = ResourceUtil.getDimenOffset(R.dimen.dynamic_more_popup_yoff);
                TwoOptionDialog popup = new TwoOptionDialog(getActivity());
                popup.setListener(new TwoOptionDialog.TwoOptionListener() {
                    @Override
                    public void onFirstClick() {
                        MessageDialog dialog = new MessageDialog(MessageTabsFragment.this.getContext());
                        dialog.setTitle("确定设置所有私聊信息已读");
                        dialog.setContent("");
                        dialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Marking everything read happens only from the confirmation
                                // dialog's confirm action.
                                AccountManager.getInstance().clearAllRead();
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onSecondClick() {
                        NewMessageNotificationActivity.start(MessageTabsFragment.this.getActivity());
                    }
                });
                popup.showAt(v, AnchorPopup.AnchorPosition.BOTTOM_LEFT, xOff, yOff);
                break;
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume sets the chatting account to "all" and onPause resets it to
        // MSG_CHATTING_ACCOUNT_NONE, so the setting lasts while the fragment is resumed.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    public final View createTabView(String title) {
        // Inflates with a null parent, so layout parameters on the layout's root are not applied;
        // the stress icon gets its drawable here, and the tab listener drives its visibility.
        Context context = getActivity().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View tabView = inflater.inflate(R.layout.item_message_tab, null);
        TextView tabTitle = tabView.findViewById(R.id.tab_title);
        tabTitle.setText(title);

        ImageView tabIcon = tabView.findViewById(R.id.stress);
        tabIcon.setImageResource(R.drawable.ic_message_stress);

        return tabView;
    }

    public void setCommentBadge(int count) {
        if (commentBadge != null) {
            commentBadge.setText(String.valueOf(count));
            commentBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateMainBadge(int message) {
        // Assumes the host is MainActivity, because the cast fails for any other host; a detached
        // fragment gets null and skips the update.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.updateMessageBadge(AccountManager.getInstance().getTotalUnreadCount() + message);
            BadgeUtils.setBadge(AccountManager.getInstance().getTotalUnreadCount() + message, getActivity());
        }
    }

    public void selectTab(int position, int type) {
        // Runs as a task posted through ThreadUtils' handler rather than inline; the null checks
        // cover a view or list destroyed before the task runs.
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }

                if (fragments != null && fragments.size() > 1) {
                    // Index 1 is the second fragment the adapter created, which is the system page
                    // when page 0 was created first; the instanceof check skips the call
                    // otherwise.
                    Fragment fragment = fragments.get(1);
                    if (fragment instanceof MessageSystemFragment) {
                        MessageSystemFragment systemMessageFragment = (MessageSystemFragment) fragment;
                        refreshFragment(systemMessageFragment, type);
                    }
                }
            }
        });
    }

    public final void refreshFragment(MessageSystemFragment systemMessageFragment, int type) {
        if (systemMessageFragment == null) return;

        // Maps a type code to one of the system page's openers. Several codes share
        // openLikeActivity and pass the code itself, and unknown codes do nothing; e.g. 200 from
        // the notify row calls openIncomeNotice.
        switch (type) {
            case 100:
            case 600:
            case 800:
            case 900:
            case 1000:
            case 2100:
                systemMessageFragment.openLikeActivity(type);
                break;
            case 200:
                systemMessageFragment.openIncomeNotice();
                break;
            case 300:
                systemMessageFragment.openSystemNotice();
                break;
            case 400:
                systemMessageFragment.openEvaluationNotice();
                break;
            case 500:
                systemMessageFragment.openApplication();
                break;
            case 700:
                systemMessageFragment.openSocialAccount();
                break;
            default:
                break;
        }
    }

    public void setFollowBadge(int count) {
        if (followBadge != null) {
            followBadge.setText(String.valueOf(count));
            followBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Supplies the two pages that match the two tabs: position 0 is the recent-contact list and
     * every other position is the system page.
     */
    public class TabPagerAdapter extends FragmentStateAdapter {
        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = RecentContactFragment.newInstance();
            } else {
                fragment = MessageSystemFragment.newInstance();
            }
            // Each created fragment is appended; if the adapter recreates a page it is appended
            // again, so the list tracks creations rather than positions.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
